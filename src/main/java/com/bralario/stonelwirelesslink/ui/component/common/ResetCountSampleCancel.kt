/*
 * Supplies the cancel callback for ResetCountDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ResetCountSampleCancel : Function0<Unit> {
  override fun invoke() {
  }
}
