/*
 * Renders LocalExportDisclaimer with showDialog passed as a constant true, wired to the sample's
 * OK and dismiss handlers.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

internal object LocalExportDisclaimerSample {
  public val content: @Composable () -> Unit = {
    LocalExportDisclaimer(showDialog = true, onOk = LocalExportDisclaimerSampleOk,
        onDismiss = LocalExportDisclaimerSampleDismiss)
  }
}
