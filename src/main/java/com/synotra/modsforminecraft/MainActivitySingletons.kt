/*
 * Keeps the main screen's fixed icons, labels and button content as composable lambdas in the vals
 * of one object. Each lambda is built once, and the same instance is passed wherever it is used.
 * None of them reads outside state, so each shows the same content every time. The white ones suit
 * a dark top bar, and the others take the color of the content around them.
 */
package com.synotra.modsforminecraft

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Shared, capture-free composable lambdas used by the main screen.
object MainActivitySingletons {
  /**
   * Tinted white, so the icon shows only against a dark bar background.
   */
  internal val settingsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Settings,
        contentDescription = "Settings",
        tint = Color.White
    )
  }
  /**
   * RowScope receiver lets this fill a button's content slot; ButtonDefaults sizes give the
   * standard icon-then-label spacing.
   */
  internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        modifier = Modifier.size(ButtonDefaults.IconSize),
        contentDescription = "Retry"
    )
    Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
    Text(text = "Retry")
  }
  /**
   * White, for the same dark bar as settingsIcon.
   */
  internal val titleText: @Composable () -> Unit = {
    Text(text = "Mods For Minecraft", color = Color.White)
  }
  /**
   * The contentDescription is what screen readers announce for this icon.
   */
  internal val showFavoritesIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Favorite,
        contentDescription = "Show Favorites"
    )
  }
  /**
   * Label paired with the Favorite icon in showFavoritesIcon.
   */
  internal val showFavoritesLabel: @Composable () -> Unit = {
    Text(text = "Show Favorites")
  }
  /**
   * No tint is given, so, like showFavoritesIcon, the icon takes the color of the content around
   * it.
   */
  internal val showAllIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Menu,
        contentDescription = "Show All"
    )
  }
  /**
   * Label paired with the Menu icon in showAllIcon.
   */
  internal val showAllLabel: @Composable () -> Unit = {
    Text(text = "Show All")
  }
}
