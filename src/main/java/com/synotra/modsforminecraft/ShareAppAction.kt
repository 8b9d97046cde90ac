/*
 * Wraps a Context as a no-argument callback that calls its shareApplicationLink extension.
 */
package com.synotra.modsforminecraft

import android.content.Context

internal class ShareAppAction(
  private val context: Context
) : Function0<Unit> {
  override fun invoke() {
    context.shareApplicationLink()
  }
}
