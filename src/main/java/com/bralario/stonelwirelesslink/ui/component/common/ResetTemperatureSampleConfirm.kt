/*
 * Supplies the reset callback for ResetTemperatureDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ResetTemperatureSampleConfirm : Function0<Unit> {
  override fun invoke() {
  }
}
