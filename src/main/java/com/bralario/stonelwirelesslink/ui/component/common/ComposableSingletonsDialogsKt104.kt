package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * Literal text is passed here, not string resources as in the paste warning lambda.
 */
internal object ComposableSingletonsDialogsKt104 {
  public val `lambda-95`: @Composable () -> Unit = {
    ResetTemperatureConfirmationDialog(title = "Reset Temperature", message =
        "Are you sure you want to reset the temperature?", onResetTemperature =
        ComposableSingletonsDialogsKt104Callback1, onCancel =
        ComposableSingletonsDialogsKt104Callback2)
  }
}
