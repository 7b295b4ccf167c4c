/*
 * A no-argument dismiss callback whose invoke returns without doing anything.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object LocalExportDisclaimerSampleDismiss : Function0<Unit> {
  override fun invoke() {
  }
}
