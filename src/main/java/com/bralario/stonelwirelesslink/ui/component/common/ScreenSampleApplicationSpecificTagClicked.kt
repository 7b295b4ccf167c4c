/*
 * A shared single instance of a no-argument callback whose invoke does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleApplicationSpecificTagClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
