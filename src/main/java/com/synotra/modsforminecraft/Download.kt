/*
 * Two helpers for background work: executeAsyncTask moves one job from the main thread to IO and
 * back inside a coroutine scope, and downLoadFileFromURL copies a URL into app storage, blocking
 * as it goes, so it suits a backgroundTask. Progress callbacks come on whichever thread runs the
 * download.
 */
package com.synotra.modsforminecraft

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/**
 * Runs showLoader on the main thread, backgroundTask on an IO thread, then updateUI with its result
 * back on the main thread, as long as the scope lives.
 */
fun <R> executeAsyncTask(
    scope: CoroutineScope,
    showLoader: () -> Unit,
    backgroundTask: () -> R,
    updateUI: (R) -> Unit
) = scope.launch(Dispatchers.Main) {
    showLoader()
    val result = withContext(Dispatchers.IO) { backgroundTask() }
    updateUI(result)
}

/**
 * Downloads url into the app's files folder under fileName, reporting the whole percent done to
 * progress. Returns fileName, or null on failure, leaving no partial file behind.
 */
fun downLoadFileFromURL(context: Context, url: String, fileName: String, progress: (Int) -> Unit): String? {
    val file = File(context.filesDir, fileName)
    return try {
        val connection = URL(url).openConnection()
        // This is -1 when the server sends no length, and then progress is never reported.
        val length = connection.contentLengthLong
        connection.getInputStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var total = 0L
                var count = input.read(buffer)
                while (count != -1) {
                    output.write(buffer, 0, count)
                    total += count
                    // The math is done in Long so it cannot overflow: 4096 of 8192 bytes gives
                    // 409600 / 8192 = 50.
                    if (length > 0) progress((total * 100 / length).toInt())
                    count = input.read(buffer)
                }
            }
        }
        fileName
    } catch (e: Exception) {
        // This also covers a failure in the middle of the copy, after some bytes were written.
        file.delete()
        null
    }
}
