package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Retry handler for the set-closed alert. It is empty, so no retry is attempted.
 */
internal object SetClosedAlertSampleCancel : Function0<Unit> {
  override fun invoke() {
  }
}
