package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Close handler for the set-closed alert. It is empty, so closing triggers nothing.
 */
internal object SetClosedAlertSampleContinue : Function0<Unit> {
  override fun invoke() {
  }
}
