/*
 * Holds a composable lambda that draws the filled back-arrow icon in white, labelled "Back" for
 * accessibility. SettingsNavigationIconContent passes it as its button's content.
 */
package com.synotra.modsforminecraft

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val SettingsBackIcon: @Composable () -> Unit = {
  Icon(
      imageVector = Icons.Filled.ArrowBack,
      contentDescription = "Back",
      tint = Color.White
  )
}
