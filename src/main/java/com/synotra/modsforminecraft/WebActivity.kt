/*
 * Shows one add-on's detail page. WebActivity copies the id, name and thumbnail from its launching
 * intent into a WebViewModel, composes FullPage from it and asks the model to fetch the detail.
 * FullPage reads the model's response and error text and lays out a thumbnail, an error block with
 * retry, one download button per file, and an embedded WebView of the response's HTML link. It
 * keeps local state for favourite status, for which file is downloading and for the progress
 * percent. A download runs behind the model's ad check, saves into the app's files directory
 * unless the file is already there, and openMineCraft then offers it to other apps.
 */
package com.synotra.modsforminecraft

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import coil.compose.rememberImagePainter
import com.synotra.modsforminecraft.ui.theme.ModsForMineCraftTheme
import com.synotra.modsforminecraft.viewmodels.WebViewModel
import java.io.File

class WebActivity : ComponentActivity() {

	/**
	 * viewModels() scopes the model to this activity, so it outlives configuration changes and is
	 * the same instance FullPage receives.
	 */
	private val webViewModel: WebViewModel by viewModels()

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContent {
			ModsForMineCraftTheme {
				// A surface container using the 'background' color from the theme
				Surface(
					modifier = Modifier.fillMaxSize(),
					color = MaterialTheme.colors.background
				) {

					// getStringExtra gives null for a missing extra, and toString turns that into
					// the text "null", so these fields are never null. These lines, like the
					// getModDetail call below, run each time this content block recomposes.
					webViewModel.id = intent.getStringExtra("id").toString()
					webViewModel.name = intent.getStringExtra("name").toString()
					webViewModel.thumb_name = intent.getStringExtra("thumb_name").toString()

					FullPage(webViewModel)
					// The fetch is requested after FullPage is first composed, so the first frame
					// is drawn from whatever the model already holds.
					webViewModel.getModDetail(webViewModel.id)
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// initiateAds is called on every resume, not once in onCreate, so each return to this
		// screen calls it again with this activity.
		webViewModel.initiateAds(this)
	}
}


@Composable
fun FullPage(webViewModel: WebViewModel) {
    val addOnDetailResponse = webViewModel.addOnDetailResponse
    val activity = LocalContext.current as Activity
    val coroutineScope = rememberCoroutineScope()
    // isDownloading holds the list index of the file being downloaded, or -1 when none is; the
    // button at that index shows the spinner, and every button refuses to start while it is not
    // -1.
    val isDownloading = remember { mutableStateOf(-1) }
    // totalProgress is one percent shared by all buttons; only the progress callback writes it, so
    // it keeps its last value after a download ends.
    val totalProgress = remember { mutableStateOf(0) }
    val isFav = remember {
        mutableStateOf(false)
    }
    // isFav is set again from the stored favourite ids on each composition; a tap flips it at
    // once, and the next composition overwrites it with what prefs then holds.
    isFav.value = prefs.allFavIds.contains(addOnDetailResponse.id)

    Scaffold(topBar = {
        TopAppBar(title = { Text(text = webViewModel.name, color = Color.White) },
                navigationIcon =
                { IconButton(onClick = { activity.onBackPressed() }, content = {
                    Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "ArrowBack",
                            tint = Color.White
                    )
                }) },
                actions = {
                    IconButton(
                            onClick = { toggleFav(addOnDetailResponse.id);isFav.value = !isFav.value },
                            content = {
                                if (isFav.value) {
                                    // A filled heart marks a favourite and an outlined one marks a
                                    // non-favourite; both icons use the same description.
                                    Icon(
                                            imageVector = Icons.Filled.Favorite,
                                            contentDescription = "Favorite",
                                            tint = Color.White
                                    )
                                } else {
                                    Icon(
                                            imageVector = Icons.Filled.FavoriteBorder,
                                            contentDescription = "Favorite",
                                            tint = Color.White
                                    )
                                }

                            }
                    )
                    IconButton(
                            onClick = { activity.shareApplicationLink() },
                            content = {
                                Icon(
                                        painter = painterResource(id = R.drawable.ic_baseline_share_24),
                                        contentDescription = "Share",
                                        tint = Color.White
                                )

                            }
                    )
                }
        )
    }, content = { padding ->

        LazyColumn(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            item {
                // The thumbnail URL comes from the intent, not the fetched response, so it can
                // load before the detail arrives; the launcher image is shown as the placeholder
                // while it loads.
                Image(
                        painter = rememberImagePainter(
                                data = webViewModel.thumb_name, builder = {
                            placeholder(R.drawable.ic_launcher_foreground)
                        }), contentDescription = addOnDetailResponse.name,
                        modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .padding(8.dp),
                        contentScale = ContentScale.FillBounds
                )
            }

            // errorMessage also serves as a status: the exact text "Success" hides this block,
            // "Downloading ..." shows the text without a retry button, and any other text shows it
            // with a Refresh button that repeats getModDetail for the same id.
            if (webViewModel.errorMessage != "Success") {
                item {
                    Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                                text = webViewModel.errorMessage,
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight(),
                                textAlign = TextAlign.Center
                        )
                        if (webViewModel.errorMessage != "Downloading ...") {
                            Button(
                                    onClick = { webViewModel.getModDetail(webViewModel.id) },
                                    modifier = Modifier.padding(8.dp), content = {
                                Icon(
                                        imageVector = Icons.Filled.Refresh,
                                        contentDescription = "Refresh",
                                        modifier = Modifier.size(ButtonDefaults.IconSize)
                                )
                                Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                                Text("Refresh")
                            })
                        }

                    }
                }
            }

            // One item per file in the response; modPos is that file's index, and it is the value
            // that isDownloading is compared with.
            addOnDetailResponse.files.forEachIndexed { modPos, modItem ->
                item {
                    Button(
                            onClick = {
                                if (isDownloading.value == -1) {
                                    // The download starts only inside the block given to checkAds;
                                    // a tap while another download runs shows a toast instead.
                                    webViewModel.checkAds(activity) {
                                        // showLoader sets isDownloading to this index;
                                        // backgroundTask returns a file name or null; updateUI
                                        // resets the index to -1 on both paths, then opens the
                                        // file or shows a failure toast when the name is null.
                                        executeAsyncTask(
                                                scope = coroutineScope,
                                                showLoader = { isDownloading.value = modPos },
                                                backgroundTask = {
                                                    val fileName = modItem.filename.substring(modItem.filename.lastIndexOf("/"))
                                                    val file = activity.filesDir
                                                    if (!File(file, fileName).exists()) {
                                                        // The name runs from the last "/" onward, so it
                                                        // keeps its leading slash: "a/b/pack.zip" gives
                                                        // "/pack.zip", and File(filesDir, "/pack.zip") still
                                                        // resolves inside filesDir. An existing file skips
                                                        // the download, and its name is returned as is.
                                                        downLoadFileFromURL(activity, modItem.filename, fileName) { totalProgressData ->
                                                            totalProgress.value = totalProgressData
                                                        }
                                                    } else
                                                        fileName

                                                },
                                                updateUI = { fileName: String? ->
                                                    isDownloading.value = -1
                                                    if (fileName != null) {
                                                        openMineCraft(activity, File(activity.filesDir, fileName))
                                                    } else {
                                                        Toast.makeText(
                                                                activity,
                                                                "Problem in Downloading. Please try again",
                                                                Toast.LENGTH_SHORT
                                                        ).show()
                                                    }
                                                }
                                        )
                                    }
                                } else {
                                    Toast.makeText(
                                            activity,
                                            "Downloading is in progress ...",
                                            Toast.LENGTH_SHORT
                                    ).show()
                                }
                            },
                            modifier = Modifier.padding(8.dp),
                            content = {
                                if (isDownloading.value == modPos) {
                                    // The spinner is black in dark theme and white otherwise, and
                                    // the label appends the shared progress percent.
                                    CircularProgressIndicator(
                                            modifier = Modifier.size(ButtonDefaults.IconSize),
                                            color = if (isSystemInDarkTheme()) Color.Black else Color.White
                                    )
                                    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                                    Text("Downloading ${modItem.downloadName} ... ${totalProgress.value}%")
                                } else {
                                    Icon(
                                            imageVector = Icons.Filled.ArrowDropDown,
                                            contentDescription = "Download",
                                            modifier = Modifier.size(ButtonDefaults.IconSize)
                                    )
                                    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                                    Text("Download ${modItem.downloadName}")
                                }
                            }
                    )
                }
            }

            item {
                // A blank htmlfile leaves this item empty, with no WebView created.
                if (!addOnDetailResponse.htmlfile.isBlank()) {
                    LoadWebUrl(url = addOnDetailResponse.htmlfile)
                }
            }
        }
    })
}

/**
 * Builds an ACTION_VIEW intent whose data is a content URI from the FileProvider registered under
 * this authority. It grants the receiving app read access to that URI and wraps the intent in a
 * chooser so the user picks the app.
 */
private fun openMineCraft(context: Context, file: File) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // getUriForFile throws IllegalArgumentException when the file lies outside the paths
    // configured for that provider authority.
    val fileUri = FileProvider.getUriForFile(
            context, "com.synotra.modsforminecraft.file_provider", file
    )
    intent.data = fileUri
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, "Choose One"))
}

@Composable
fun LoadWebUrl(url: String) {
    val context = LocalContext.current
    val isDarkTheme = isSystemInDarkTheme()
    // AndroidView runs factory only when the view is first created, and no update block is given,
    // so a later change of url or theme does not reload or restyle this WebView.
    AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = {
                WebView(context).apply {
                    webViewClient = MyWebViewClient()
                    // forceDark exists only from API 29 (Q), so older versions keep the page's own
                    // colours.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isDarkTheme) {
                            settings.forceDark = WebSettings.FORCE_DARK_ON
                        } else {
                            settings.forceDark = WebSettings.FORCE_DARK_OFF
                        }
                    }

                    // A transparent background lets the Compose surface show through behind the
                    // page.
                    setBackgroundColor(0x00000000)

                    loadUrl(url)
                }
            }
    )
}
