/*
 * A shared no-argument callback whose invoke body is empty, so calls have no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleMinimumDeviceTemperatureAlarmClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
