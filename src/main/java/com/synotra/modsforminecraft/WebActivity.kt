package com.synotra.modsforminecraft

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.synotra.modsforminecraft.ui.theme.ModsForMineCraftTheme
import com.synotra.modsforminecraft.viewmodels.WebViewModel

class WebActivity : ComponentActivity() {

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

					// A missing extra comes back null, and toString() turns it into the text
					// "null". These fields are therefore never null.
					webViewModel.id = intent.getStringExtra("id").toString()
					webViewModel.name = intent.getStringExtra("name").toString()
					webViewModel.thumb_name = intent.getStringExtra("thumb_name").toString()

					// The fields are set before FullPage reads them and before the detail fetch
					// uses the id.
					FullPage(webViewModel)
					webViewModel.getModDetail(webViewModel.id)
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// This runs on every resume, including returns from other activities, not only on first
		// launch.
		webViewModel.initiateAds(this)
	}
}
