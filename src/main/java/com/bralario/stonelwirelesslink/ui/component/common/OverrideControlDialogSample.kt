/*
 * Holds a composable that shows OverrideControlWarningDialog with fixed title and question text,
 * wiring proceed and cancel to callbacks that do nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

internal object OverrideControlDialogSample {
  public val content: @Composable () -> Unit = {
    OverrideControlWarningDialog(title = "Override Control", message =
        "Are you sure you want to override the control?", onProceed =
        OverrideControlSampleProceed, onCancel =
        OverrideControlSampleCancel)
  }
}
