/*
 * Supplies the cancel callback for ResetTemperatureDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ResetTemperatureSampleCancel : Function0<Unit> {
  override fun invoke() {
  }
}
