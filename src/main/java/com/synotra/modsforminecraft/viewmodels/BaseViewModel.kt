/*
 * Holds the load pattern and the interstitial ad shared by the screens' view models. load sets
 * errorMessage to the busy status and runs the request in viewModelScope. It then ends on the
 * success text or on the failure's message, which Compose screens read as state. initiateAds
 * starts loading an ad, and checkAds later shows it if it is ready, holding back the caller's next
 * step until the ad closes.
 */
package com.synotra.modsforminecraft.viewmodels

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import kotlinx.coroutines.launch

/**
 * What both screens' view models share: the load status that the screens compare as literals
 * ("Downloading ...", "Success", else the failure's message) and the interstitial ad.
 */
open class BaseViewModel : ViewModel() {

    var errorMessage: String by mutableStateOf("")

    private var interstitialAd: InterstitialAd? = null

    protected fun load(request: suspend () -> Unit) {
        errorMessage = "Downloading ..."
        viewModelScope.launch {
            try {
                request()
                errorMessage = "Success"
            } catch (e: Exception) {
                // A failure that has no message becomes the text "null".
                errorMessage = e.message.toString()
            }
        }
    }

    fun initiateAds(activity: Activity) {
        interstitialAd = InterstitialAd(activity).apply {
            adUnitId = "ca-app-pub-3940256099942544/1033173712"
            loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Shows the interstitial when one is loaded and calls back once it is closed; else calls back
     * at once.
     */
    fun checkAds(context: Context, callback: () -> Unit) {
        val ad = interstitialAd
        if (ad != null && ad.isLoaded) {
            // The listener is set anew on each call, so only the latest callback runs when the ad
            // closes.
            ad.adListener = object : AdListener() {
                override fun onAdClosed() = callback()
            }
            ad.show()
        } else {
            callback()
        }
    }
}
