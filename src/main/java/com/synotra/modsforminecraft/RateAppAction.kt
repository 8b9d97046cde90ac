/*
 * Wraps a Context as a no-argument callback that calls its rateApp extension when invoked.
 */
package com.synotra.modsforminecraft

import android.content.Context

internal class RateAppAction(
  private val context: Context
) : Function0<Unit> {
  override fun invoke() {
    context.rateApp()
  }
}
