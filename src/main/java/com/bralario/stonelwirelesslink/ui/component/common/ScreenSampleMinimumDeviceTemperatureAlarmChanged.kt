/*
 * A single-instance Boolean callback that accepts any value and does nothing with it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleMinimumDeviceTemperatureAlarmChanged : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
