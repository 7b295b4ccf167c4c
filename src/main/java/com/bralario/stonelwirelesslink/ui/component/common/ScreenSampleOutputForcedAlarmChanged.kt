/*
 * A single-instance Boolean callback that drops whatever value it is given.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleOutputForcedAlarmChanged : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
