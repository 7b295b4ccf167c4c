/*
 * A single-instance no-argument callback; invoking it leaves everything unchanged.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSamplePendingChangesConfirmed : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
