/*
 * Opens Play Store pages for this app and for its publisher, or shares this app's store link. Each
 * one starts an activity from any Context, with the link built from STORE_URL and the package
 * name.
 */
package com.synotra.modsforminecraft

import android.content.Context
import android.content.Intent
import android.net.Uri

private const val STORE_URL = "https://play.google.com/store/apps/"

/** Opens this app's store page, found by its package name. */
fun Context.rateApp() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${STORE_URL}details?id=$packageName")))
}

/** Opens the publisher's page in the store. */
fun Context.moreApp() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${STORE_URL}developer?id=Synotra")))
}

/** Sends this app's store link as text, through a chooser. */
fun Context.shareApplicationLink() {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "${STORE_URL}details?id=$packageName")
    // The chooser makes the user pick the receiving app each time, and the app's name is its
    // title.
    startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
}
