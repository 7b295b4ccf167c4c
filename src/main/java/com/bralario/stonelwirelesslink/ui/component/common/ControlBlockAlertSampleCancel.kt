/*
 * Supplies the cancel callback for ControlBlockAlertSample; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ControlBlockAlertSampleCancel : Function0<Unit> {
  override fun invoke() {
  }
}
