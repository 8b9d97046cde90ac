/*
 * start builds an activity from an intent's component, and pump runs the looper between steps.
 * shown flattens the final semantics tree into printed lines, and nothing is asserted beyond the
 * waits.
 */
package com.synotra.modsforminecraft

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's start, with Robolectric as its host (left out of the test run; see the README): opens
 * the manifest's launcher activity as Android would, runs the main looper until it opens the next
 * activity, then until that one has loaded, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp-mdpi")
class Launcher {
    /**
     * Empty rule: Robolectric starts the activities here, and the rule only reads their Compose
     * content.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /**
     * Goes depth-first over the unmerged tree: a node's texts, then its content descriptions in
     * brackets, then its children's.
     */
    private fun SemanticsNode.shown(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            children.flatMap { it.shown() }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The !! fails the run when the manifest has no launcher activity.
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("started ${splash.get().javaClass.simpleName}")
        pump(60) { shadowOf(splash.get()).peekNextStartedActivity() != null }
        val next = shadowOf(splash.get()).nextStartedActivity ?: error("nothing was opened")
        // Tears the splash down only if it finished itself, as the system would.
        if (splash.get().isFinishing) splash.pause().stop().destroy()
        println("started ${start(next).get().javaClass.simpleName}")
        // The status text goes away once the load ends, whether it succeeded or failed.
        rule.waitForText("Downloading ...", shown = false)
        rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().shown().forEach { println("  $it") }
    }
}
