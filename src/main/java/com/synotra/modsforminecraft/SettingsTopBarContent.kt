/*
 * Builds the settings screen's top app bar from the shared white title and a back button tied to
 * the given context.
 */
package com.synotra.modsforminecraft

import android.content.Context
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsTopBarContent(context: Context) {
  TopAppBar(
      title = SettingsTitle,
      navigationIcon = { SettingsNavigationIconContent(context) }
  )
}
