package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Cancel handler for the set-closed alert. It is empty, so cancelling triggers nothing.
 */
internal object SetClosedAlertSampleCancel : Function0<Unit> {
  override fun invoke() {
  }
}
