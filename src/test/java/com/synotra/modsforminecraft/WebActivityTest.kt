/*
 * Checks the add-on page against the stub server. It covers the detail with its download buttons
 * and WebView, favourite and share, and a failure followed by Refresh. It also covers downloads
 * that end in a file chooser, reuse a saved file, or show a toast. launch starts WebActivity with
 * the extras a card would send, and keeps the instance so the tests can use its shadow and files
 * folder.
 */
package com.synotra.modsforminecraft

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class WebActivityTest {
    init {
        StubServer.start()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var activity: WebActivity

    private fun launch(id: String, name: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebActivity::class.java)
            .putExtra("id", id).putExtra("name", name).putExtra("thumb_name", "http://127.0.0.1:9/thumb.png")
        ActivityScenario.launch<WebActivity>(intent).onActivity { activity = it }
    }

    /**
     * Searches the view tree depth-first for the first WebView, giving null when there is none.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    private fun waitForChooser(): Intent {
        // The chooser may only come after the download, so this waits up to 10 s of looper time.
        pump(10) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Tests that stop the server get it back for the next test, and start does nothing if it is
     * already alive.
     */
    @After
    fun restartServer() = StubServer.start()

    @Test
    fun showsTheDetailWithItsDownloadsAndPage() {
        launch("2", "Dragon Pack")
        rule.waitForText("Download dragon_skins.mcpack")
        rule.onNodeWithText("Dragon Pack").assertExists()
        rule.onNodeWithText("Download dragon_pack.mcaddon").assertExists()
        val webView = activity.window.decorView.webView()!!
        assertTrue(webView.webViewClient is MyWebViewClient)
        // The shadow records the last URL loaded.
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/data/2/page.html"))

        rule.onNodeWithContentDescription("Favorite").performClick()
        // The global prefs, set up by ModsApplication, sees the change.
        assertEquals(setOf("2"), prefs.allFavIds)
        rule.onNodeWithContentDescription("Share").performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun failedLoadShowsItsMessageAndRefreshLoadsAgain() {
        StubServer.stop()
        launch("2", "Dragon Pack")
        rule.waitForText("Refresh")
        // The connection error's message is the status the page shows.
        rule.onNodeWithText("Failed to connect", substring = true).assertExists()
        StubServer.start()
        rule.onNodeWithText("Refresh").performClick()
        rule.waitForText("Download dragon_pack.mcaddon")
        rule.onNodeWithText("Refresh").assertDoesNotExist()
    }

    @Test
    fun downloadOpensTheFileAndAFailureToasts() {
        launch("1", "Castle Builder")
        rule.waitForText("Download castle_builder.mcaddon")
        rule.onNodeWithText("Download castle_builder.mcaddon").performClick()
        val chooser = waitForChooser()
        val file = File(activity.filesDir, "castle_builder.mcaddon")
        // The saved file must hold the same text as the stub's file.
        assertEquals(File("stubs/data/1/files/castle_builder.mcaddon").readText(), file.readText())
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose One", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The file is shared through a content URI from the file provider, with a read grant, not
        // as a file path.
        assertEquals("content://com.synotra.modsforminecraft.file_provider/files/castle_builder.mcaddon", view.data.toString())
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // a file already there opens without fetching
        StubServer.stop()
        rule.onNodeWithText("Download castle_builder.mcaddon").performClick()
        // The same URI comes back with the server stopped, so the existing file was used.
        assertEquals(view.data, waitForChooser().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)

        file.delete()
        rule.onNodeWithText("Download castle_builder.mcaddon").performClick()
        // With no file and no server the download fails, and the page shows a toast.
        pump(10) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Problem in Downloading. Please try again", ShadowToast.getTextOfLatestToast())
        // The failed download leaves no partial file behind.
        assertTrue(!file.exists())
    }
}
