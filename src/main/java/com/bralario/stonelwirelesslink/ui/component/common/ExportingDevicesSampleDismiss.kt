/*
 * Supplies the dismiss callback for ExportingDevicesDialogSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ExportingDevicesSampleDismiss : Function0<Unit> {
  override fun invoke() {
  }
}
