/*
 * Checks the main screen against the stub server. It covers the served list under the versioned
 * title, the failure message and Refresh, and the favourites filter with its saved ids. It also
 * checks the intents that a card and the gear start. Each test launches MainActivity through
 * ActivityScenario, waits on texts with waitForText, and reads started intents from the activity's
 * shadow.
 */
package com.synotra.modsforminecraft

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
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
class MainActivityTest {
    /**
     * Runs for every test instance, but start does nothing while the server is alive.
     */
    init {
        StubServer.start()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var activity: MainActivity

    /**
     * Keeps the activity so the tests can read its Prefs and the intents its shadow records.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }

    @Test
    fun showsTheServedListUnderTheTitle() {
        launch()
        rule.waitForText("Furniture Set!")
        rule.onNodeWithText("MC Mods (${BuildConfig.VERSION_NAME})").assertExists()
        rule.onNodeWithText("Castle Builder!").assertExists()
        rule.onNodeWithText("Dragon Pack!").assertExists()
    }

    @Test
    fun failedLoadShowsItsMessageAndRefreshLoadsAgain() {
        // With no server the load fails, and the exception's message becomes the status the screen
        // shows.
        StubServer.stop()
        launch()
        rule.waitForText("Refresh")
        rule.onNodeWithText("Failed to connect", substring = true).assertExists()
        // The server restarts on the same port, so the URL already set still points at it.
        StubServer.start()
        rule.onNodeWithText("Refresh").performClick()
        rule.waitForText("Castle Builder!")
        rule.onNodeWithText("Refresh").assertDoesNotExist()
    }

    @Test
    fun favouritesAreMarkedFilteredAndKept() {
        launch()
        rule.waitForText("Castle Builder!")
        rule.onNodeWithText("Favorites").performClick()
        rule.onNodeWithText("No favorites are added.").assertExists()
        rule.onNodeWithText("All Mods").performClick()

        // Index 1 is the second card, the one with id "2".
        rule.onAllNodesWithContentDescription("favorite")[1].performClick()
        // A new Prefs reads the same preferences file, so this checks what was written.
        assertEquals(setOf("2"), Prefs(activity).allFavIds)
        rule.onNodeWithText("Favorites").performClick()
        rule.onNodeWithText("Dragon Pack!").assertExists()
        rule.onNodeWithText("Castle Builder!").assertDoesNotExist()
        rule.onNodeWithText("No favorites are added.").assertDoesNotExist()
        rule.onNodeWithText("All Mods").performClick()
        rule.onNodeWithText("Castle Builder!").assertExists()

        // The id is present, so toggleFav removes it.
        toggleFav("2")
        assertTrue(prefs.allFavIds.isEmpty())
    }

    @Test
    fun aCardOpensItsPageAndTheGearOpensSettings() {
        launch()
        rule.waitForText("Dragon Pack!")
        rule.onNodeWithText("Dragon Pack!").performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("2", page.getStringExtra("id"))
        assertEquals("Dragon Pack", page.getStringExtra("name"))
        assertTrue(page.getStringExtra("thumb_name")!!.endsWith("/data/2/thumb.png"))

        // With mdpi one pixel is one dp, so this picks the clickable node inside the 56 dp top
        // bar, which is the gear.
        rule.onNode(hasClickAction() and SemanticsMatcher("in the top bar") { it.boundsInRoot.bottom <= 56f })
            .performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
