/*
 * Draws a clickable back button that shows the white arrow icon. A tap sends a back press to the
 * Activity behind the given context.
 */
package com.synotra.modsforminecraft

import android.content.Context
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsNavigationIconContent(context: Context) {
  IconButton(
      onClick = SettingsBackPressedAction(context),
      content = SettingsBackIcon
  )
}
