package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Continue handler for the set-closed alert. It is empty, so continuing triggers nothing.
 */
internal object SetClosedAlertSampleContinue : Function0<Unit> {
  override fun invoke() {
  }
}
