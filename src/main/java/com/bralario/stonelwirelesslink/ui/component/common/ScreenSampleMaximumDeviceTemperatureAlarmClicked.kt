/*
 * A stateless no-argument callback object that returns immediately whenever it is invoked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleMaximumDeviceTemperatureAlarmClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
