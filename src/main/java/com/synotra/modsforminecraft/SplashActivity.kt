package com.synotra.modsforminecraft

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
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
                // main looper. If the callback never fires, the splash stays.
                MobileAds.initialize(this) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        startActivity(Intent(this, MainActivity::class.java))
                        // Removes the splash, so Back from MainActivity doesn't return here.
                        finish()
                    }, 2000)
                }
            }
        }

    }
}
