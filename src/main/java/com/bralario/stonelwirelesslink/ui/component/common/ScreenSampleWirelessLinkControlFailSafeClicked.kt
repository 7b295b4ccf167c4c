/*
 * A single-instance no-argument callback that does nothing whenever it is called.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleWirelessLinkControlFailSafeClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
