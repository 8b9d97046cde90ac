package com.synotra.modsforminecraft

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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
        assertNull(splash.peekNextStartedActivity())
        pump(60) { splash.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, splash.nextStartedActivity.component!!.className)
        assertTrue(rule.activity.isFinishing)
    }
}
