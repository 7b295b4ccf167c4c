/*
 * A single-instance no-argument callback; calling it has no effect at all.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleFailureToReachOpenAlarmClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
