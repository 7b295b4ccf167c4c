/*
 * A shared Boolean callback whose invoke ignores the value and returns immediately.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleFailureToReachOpenAlarmChanged : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
