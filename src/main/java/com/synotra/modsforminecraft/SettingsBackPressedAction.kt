/*
 * Wraps a Context as a callback that sends a back press to its Activity.
 */
package com.synotra.modsforminecraft

import android.app.Activity
import android.content.Context

internal class SettingsBackPressedAction(
  private val context: Context
) : Function0<Unit> {
  /**
   * The Context must be an Activity, or this cast throws ClassCastException.
   */
  override fun invoke() {
    (context as Activity).onBackPressed()
  }
}
