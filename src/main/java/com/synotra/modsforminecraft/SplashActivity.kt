/*
 * Shows a full-screen splash with the launcher foreground image and the app name, then opens
 * MainActivity. The Compose content is set in onCreate, and the ads SDK's initialisation is
 * started from inside that content block. Its completion callback schedules the switch, and the
 * splash finishes itself once MainActivity has started.
 */
package com.synotra.modsforminecraft

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.synotra.modsforminecraft.ui.theme.ModsForMineCraftTheme
import com.google.android.gms.ads.MobileAds

class SplashActivity : ComponentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ModsForMineCraftTheme {

                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) { SplashPage() }

                // Navigation waits for the ads SDK's init callback and then 2000 ms more on the
                // main looper. If the callback never fires, the splash stays; if the user has
                // left the splash (Back) by then, nothing opens.
                MobileAds.initialize(this) {
                    // A Handler on the main looper makes the delayed block run on the UI thread,
                    // whatever thread the init callback arrives on.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isFinishing) return@postDelayed
                        startActivity(Intent(this, MainActivity::class.java))
                        // Finishing removes the splash from the back stack, so Back from
                        // MainActivity does not return here.
                        finish()
                    }, 2000)
                }
            }
        }

    }
}

/**
 * The splash's content: the app's icon and name, centred.
 */
@Composable
fun SplashPage() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image has a null description because the app name below it carries the text; it is
        // drawn as a fixed 108 dp square.
        Image(
            painter = painterResource(id = R.drawable.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier.size(108.dp)
        )
        Text(text = stringResource(id = R.string.app_name), fontSize = 24.sp)
    }
}
