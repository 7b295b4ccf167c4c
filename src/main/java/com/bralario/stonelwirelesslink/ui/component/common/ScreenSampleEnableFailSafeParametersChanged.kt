/*
 * A shared single instance of a Boolean callback that discards every value passed in.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleEnableFailSafeParametersChanged : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
