/*
 * Supplies the proceed callback for OverrideControlDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object OverrideControlSampleProceed : Function0<Unit> {
  override fun invoke() {
  }
}
