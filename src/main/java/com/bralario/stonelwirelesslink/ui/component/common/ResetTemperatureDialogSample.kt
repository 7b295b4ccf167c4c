/*
 * Holds a composable that shows ResetTemperatureConfirmationDialog with fixed title and question
 * text, wiring reset and cancel to callbacks that do nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

internal object ResetTemperatureDialogSample {
  public val content: @Composable () -> Unit = {
    ResetTemperatureConfirmationDialog(title = "Reset Temperature", message =
        "Are you sure you want to reset the temperature?", onResetTemperature =
        ResetTemperatureSampleConfirm, onCancel =
        ResetTemperatureSampleCancel)
  }
}
