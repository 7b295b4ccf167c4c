/*
 * Supplies the reset callback for ResetCountDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ResetCountSampleConfirm : Function0<Unit> {
  override fun invoke() {
  }
}
