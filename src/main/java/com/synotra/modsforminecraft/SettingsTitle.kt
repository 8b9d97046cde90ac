/*
 * Holds a composable lambda that shows the white "Settings" text used as the top bar title.
 */
package com.synotra.modsforminecraft

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val SettingsTitle: @Composable () -> Unit = {
  Text(text = "Settings", color = Color.White)
}
