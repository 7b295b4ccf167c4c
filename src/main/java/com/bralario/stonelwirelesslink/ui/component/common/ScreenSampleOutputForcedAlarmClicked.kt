/*
 * A shared no-argument callback whose invoke performs no work and returns immediately.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleOutputForcedAlarmClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
