package com.synotra.modsforminecraft

import android.webkit.WebViewClient

/**
 * Keeps the add-on page and the links it follows inside the page's WebView.
 */
class MyWebViewClient : WebViewClient()
