/*
 * A shared Boolean callback; true and false are both ignored, with no side effects.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleMaximumDeviceTemperatureAlarmChanged : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
