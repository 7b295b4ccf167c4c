/*
 * A no-argument callback whose invoke returns at once with no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object LocalExportDisclaimerSampleOk : Function0<Unit> {
  override fun invoke() {
  }
}
