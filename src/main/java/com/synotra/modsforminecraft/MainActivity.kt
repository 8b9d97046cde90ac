/*
 * Shows a downloadable list of add-ons as image cards and opens a chosen one in WebActivity.
 * MainActivity starts the list fetch on the view model, then hands that model to ModList, which
 * renders every card through AddOnCard. ModList switches between the full list and a
 * favorites-only list using prefs.allFavIds. It also reads the view model's errorMessage to pick
 * between a status-and-retry view and the floating button. Each card's heart reads the same
 * favorite set and changes it through toggleFav.
 */
package com.synotra.modsforminecraft

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.synotra.modsforminecraft.models.AddOnItem
import com.synotra.modsforminecraft.ui.theme.ModsForMineCraftTheme
import com.synotra.modsforminecraft.viewmodels.MainViewModel

class MainActivity : ComponentActivity() {

    /**
     * Resolved through the viewModels delegate, so the same MainViewModel instance is returned
     * across configuration changes while this activity is alive.
     */
    private val mainViewModel: MainViewModel by viewModels()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch is requested before setContent, so ModList's first frame may still show the
        // in-progress errorMessage rather than the list.
        mainViewModel.getModList()

        setContent {
            ModsForMineCraftTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) { ModList(mainViewModel) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, and passes this activity as the context for
        // the ad setup.
        mainViewModel.initiateAds(this)
    }
}

/**
 * Renders one add-on as a clickable card with its name, a 200 dp thumbnail and a heart toggle;
 * tapping anywhere outside the heart calls selected.
 */
@Composable
fun AddOnCard(item: AddOnItem, selected: () -> Unit) {

    var isFavorite by remember { mutableStateOf(false) }
    // This assignment runs on every recomposition, so the remembered value is reset from prefs
    // each time. A tap on the heart shows at once through the local flip, but any later
    // recomposition shows whatever prefs.allFavIds holds.
    isFavorite = prefs.allFavIds.contains(item.id)

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { selected() }),
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp,
    ) {


        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = "${item.name}!",
                modifier = Modifier.padding(8.dp),
                fontSize = 18.sp
            )

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                // thumb_name is handed to Coil as the image data, and the placeholder drawable
                // shows until it loads. FillBounds stretches the picture to full width by 200 dp,
                // ignoring its aspect ratio.
                Image(
                    painter = rememberImagePainter(
                        data = item.thumb_name,
                        imageLoader = LocalImageLoader.current,
                        builder = {
                            placeholder(R.drawable.placeholder)
                        },
                    ),
                    contentDescription = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentScale = ContentScale.FillBounds
                )

                // Drawn after the image inside the Box, so it sits over the thumbnail's
                // bottom-right corner. Because padding comes after size and before clickable, the
                // 48 dp slot keeps its 8 dp inset, and the tap area is the inner 32 dp.
                Icon(
                    imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = "favorite",
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .clickable {
                            // The local flip comes before toggleFav so the heart icon redraws
                            // right away without waiting for prefs to be read again.
                            isFavorite = !isFavorite
                            toggleFav(item.id)
                        },
                    tint = Color.Red
                )

            }

        }

    }
}

/**
 * Builds the main screen: a top bar with a settings button, a centered favorites/all toggle
 * button, a status area, and the card list.
 */
@Composable
fun ModList(mainViewModel: MainViewModel) {
    val addOnListResponse = mainViewModel.addOnListResponse
    val context = LocalContext.current
    // Held with remember, not rememberSaveable, so the favorites view falls back to the full list
    // if the composition is rebuilt, for example after rotation.
    var favView by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "${context.getString(R.string.app_short_name)} (${BuildConfig.VERSION_NAME})")
                },
                actions = {
                    IconButton(
                        onClick = {
                            context.startActivity(Intent(context, SettingsActivity::class.java))
                        },
                        content = {
                            Icon(
                                imageVector = Icons.Filled.Settings,
                                contentDescription = null
                            )
                        }
                    )
                }
            )
        },
        floatingActionButton = {
            if (mainViewModel.errorMessage == "Success") {
                // The floating button only appears once errorMessage is exactly "Success". It is
                // an if/else expression, so exactly one of the two buttons is built, each flipping
                // favView the other way.
                if (!favView) ExtendedFloatingActionButton(
                    text = {
                        Text(text = "Favorites")
                    },
                    onClick = {
                        favView = true
                    },
                    icon = {
                        Icon(
                            imageVector = Icons.Filled.Favorite,
                            contentDescription = null
                        )
                    }
                ) else ExtendedFloatingActionButton(
                    text = {
                        Text(text = "All Mods")
                    },
                    onClick = {
                        favView = false
                    },
                    icon = {
                        Icon(
                            imageVector = Icons.Filled.List,
                            contentDescription = null
                        )
                    }
                )
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
        content = { paddingValues ->

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {

                // An empty favorite set is checked on its own, not against the loaded list.
                // Favorite ids that match no loaded item therefore leave the list empty without
                // showing this text.
                if (favView && prefs.allFavIds.size == 0) {
                    Text(
                        text = "No favorites are added.",
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(),
                        textAlign = TextAlign.Center
                    )
                }

                // Any errorMessage other than "Success" counts as a status to show. The LazyColumn
                // below is still composed and drawn on top in the Box, so leftover items can
                // overlap this message.
                if (mainViewModel.errorMessage != "Success") {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            text = mainViewModel.errorMessage,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            textAlign = TextAlign.Center
                        )

                        // Refresh is hidden only while the text is exactly "Downloading ...", so a
                        // retry cannot be started in the middle of a fetch reported that way.
                        if (mainViewModel.errorMessage != "Downloading ...") {
                            Button(
                                onClick = {
                                    mainViewModel.getModList()
                                },
                                modifier = Modifier
                                    .padding(8.dp),
                                content = {
                                    Text(text = "Refresh")
                                }
                            )
                        }
                    }
                }

                LazyColumn(
                    contentPadding = PaddingValues(16.dp, 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // Recomputed on each pass of the list builder. With favView off, every item
                    // passes; with it on, only ids found in prefs.allFavIds pass. For example, 10
                    // loaded items with 3 favorited ids present give 3 cards.
                    val filterList =
                        addOnListResponse.filter { if (favView) prefs.allFavIds.contains(it.id) else true }

                    // Items are addressed by index into filterList, so each card and its click
                    // handler refer to the same filtered element.
                    items(filterList.size) { index ->
                        AddOnCard(
                            filterList[index],
                            selected = {
                                mainViewModel.checkAds(context) {
                                    Intent(
                                        context,
                                        WebActivity::class.java
                                    ).apply {
                                        // These string keys are how the id, name and thumbnail
                                        // reach the started activity. Renaming any of them changes
                                        // what it receives.
                                        putExtra("id", filterList[index].id)
                                        putExtra("name", filterList[index].name)
                                        putExtra("thumb_name", filterList[index].thumb_name)
                                        context.startActivity(this)
                                    }
                                }
                            }
                        )

                    }
                }
            }

        }

    )
}
