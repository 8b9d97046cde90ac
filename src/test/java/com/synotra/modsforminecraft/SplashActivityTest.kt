/*
 * Checks the splash screen: it shows the title, starts nothing at once, then opens MainActivity
 * and finishes. A Back press before that opens nothing. Both tests run the main looper with pump
 * and read started intents from the activity's shadow.
 */
package com.synotra.modsforminecraft

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<SplashActivity>()

    @Test
    fun opensTheListAfterTheAdsSdkAndFinishes() {
        rule.onNodeWithText("Mods For Minecraft").assertExists()
        val splash = shadowOf(rule.activity)
        // Nothing is started at once, because the splash waits first.
        assertNull(splash.peekNextStartedActivity())
        pump(60) { splash.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, splash.nextStartedActivity.component!!.className)
        assertTrue(rule.activity.isFinishing)
    }
}

/**
 * A class of its own, and so a test JVM of its own (surefire's reuseForks=false): the ads SDK here
 * answers only the first initialize call of a process, after its 10 s timeout.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityBackTest {
    @Test
    fun backBeforeTheDelayOpensNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.onBackPressedDispatcher.onBackPressed()
        assertTrue(splash.isFinishing)
        // Waits until some adapter reports a description, which means the SDK has answered
        // initialize.
        pump(60) { MobileAds.getInitializationStatus()!!.adapterStatusMap.values.any { it.description != "" } }
        // Runs three more seconds of looper time, so any delayed start would have shown by now.
        pump(3) { false }
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }
}
