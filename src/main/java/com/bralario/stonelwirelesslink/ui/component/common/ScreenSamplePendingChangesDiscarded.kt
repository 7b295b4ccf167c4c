/*
 * A stateless no-argument callback object with an empty invoke body.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSamplePendingChangesDiscarded : () -> Unit {
  override fun invoke() {
    // no-op
  }
}
