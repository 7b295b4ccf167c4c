/*
 * Holds a composable that shows ResetCountConfirmationDialog with fixed title and question text,
 * wiring reset and cancel to callbacks that do nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

internal object ResetCountDialogSample {
  public val content: @Composable () -> Unit = {
    ResetCountConfirmationDialog(title = "Reset Count", message =
        "Are you sure you want to reset the count?", onResetCount =
        ResetCountSampleConfirm, onCancel =
        ResetCountSampleCancel)
  }
}
