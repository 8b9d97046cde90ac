/*
 * Gives the Robolectric tests a local HTTP stub and helpers for waiting. StubServer runs and stops
 * the stub process, pump advances the main looper in real time, and waitForText polls the Compose
 * tree.
 */
package com.synotra.modsforminecraft

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * Runs stubs/addon_server.py on a free port for the tests and points ApiService at it
 * (api.base.url), unless that setting is given already.
 */
object StubServer {
    private var process: Process? = null
    private var port = 0

    fun start() {
        // A setting given before the first start means an outside server is used, so none is run.
        if (process?.isAlive == true || (port == 0 && System.getProperty("api.base.url") != null)) return
        // Port 0 lets the system pick a free port, and the port is kept, so restarts reuse the
        // same URL.
        if (port == 0) port = ServerSocket(0).use { it.localPort }
        process = ProcessBuilder("python3", File("stubs/addon_server.py").absolutePath, "$port")
            .redirectErrorStream(true).redirectOutput(File("target/stub-server.log")).start()
        System.setProperty("api.base.url", "http://127.0.0.1:$port/api/")
        val end = System.currentTimeMillis() + 10_000
        // Polls for a connection every 50 ms, for up to 10 s.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < end) { "stub server did not start" }
            Thread.sleep(50)
        }
    }

    fun stop() {
        // waitFor makes sure the process is gone before the test goes on.
        process?.apply { destroy(); waitFor() }
    }
}

/** Runs the main looper, as a device would, until done() or the time is up. */
fun pump(seconds: Int, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < end) {
        // idleFor moves the looper clock on by 100 ms and runs whatever falls due, and the sleep
        // gives real background threads time to work.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** Waits until a node with this text is shown (or, with shown = false, no longer shown). */
fun ComposeTestRule.waitForText(text: String, shown: Boolean = true) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown }
