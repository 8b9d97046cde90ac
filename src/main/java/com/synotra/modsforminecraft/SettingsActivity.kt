/*
 * Builds a settings screen in Compose: a themed scaffold whose top bar comes from
 * SettingsTopBarContent(context) and whose body is a horizontally centred column of three icon
 * buttons. UrlButton only draws the button and forwards the click, and the work a click does lives
 * in the lambda it receives.
 */
package com.synotra.modsforminecraft

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.synotra.modsforminecraft.ui.theme.ModsForMineCraftTheme

class SettingsActivity : ComponentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ModsForMineCraftTheme {
                val context = LocalContext.current
                Scaffold(topBar = { SettingsTopBarContent(context) }) { padding ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(padding),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The three action factories are called while composing, with the context
                        // from LocalContext, and the values they return are what the buttons
                        // invoke on click; each recomposition calls them again.
                        UrlButton("Rate App", Icons.Filled.Star, RateAppAction(context))
                        UrlButton("More Apps", Icons.Filled.List, MoreAppAction(context))
                        UrlButton("Share App", Icons.Filled.Share, ShareAppAction(context))
                    }
                }
            }
        }
    }
}

@Composable
fun UrlButton(name: String, icon: ImageVector, onClick: () -> Unit) {
    // The button fills half of its parent's width, so the three buttons in the settings column
    // share one width and stay centred. Inside it, the icon uses the button label as its content
    // description and is sized and spaced with the Material button defaults before the text.
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(0.5f),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 12.dp, bottom = 12.dp)
    ) {
        // This Row aligns the button's label and the icon
        Icon(
            icon,
            contentDescription = name,
            modifier = Modifier.size(ButtonDefaults.IconSize)
        )
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(name)
    }
}
