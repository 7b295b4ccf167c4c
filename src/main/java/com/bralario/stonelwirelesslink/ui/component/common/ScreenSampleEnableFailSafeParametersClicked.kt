/*
 * A stateless object that serves as a no-argument callback and does nothing when invoked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleEnableFailSafeParametersClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
