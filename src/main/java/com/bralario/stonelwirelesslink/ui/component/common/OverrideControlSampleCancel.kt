/*
 * Supplies the cancel callback for OverrideControlDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object OverrideControlSampleCancel : Function0<Unit> {
  override fun invoke() {
  }
}
