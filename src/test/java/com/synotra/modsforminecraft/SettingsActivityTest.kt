/*
 * Checks that each settings button starts its store intent and that Back finishes the activity.
 * started clicks a button by its text and takes the intent it started from the activity's shadow.
 */
package com.synotra.modsforminecraft

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class SettingsActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<SettingsActivity>()

    private fun started(button: String): Intent {
        rule.onNodeWithText(button).performClick()
        // nextStartedActivity removes the intent it returns, so each call sees the next one.
        return shadowOf(rule.activity).nextStartedActivity
    }

    @Test
    fun buttonsStartTheirLinksAndBackCloses() {
        rule.onNodeWithText("Settings").assertExists()
        val store = "https://play.google.com/store/apps/"
        val rate = started("Rate App")
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The id is the app's package name, as rateApp builds it.
        assertEquals("${store}details?id=com.synotra.modsforminecraft", rate.dataString)
        val more = started("More Apps")
        assertEquals(Intent.ACTION_VIEW, more.action)
        // Only the prefix is checked, not the publisher id.
        assertTrue(more.dataString!!.startsWith("${store}developer?id="))
        val share = started("Share App")
        // The chooser carries the send intent inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("${store}details?id=com.synotra.modsforminecraft", send.getStringExtra(Intent.EXTRA_TEXT))

        rule.onNodeWithContentDescription("Back").performClick()
        // Back only finishes the activity, and no intent is checked for it.
        assertTrue(rule.activity.isFinishing)
    }
}
