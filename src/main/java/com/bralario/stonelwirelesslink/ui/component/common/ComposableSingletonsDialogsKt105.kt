package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * Same shape as the reset dialogs: literal text with two empty handler singletons.
 */
internal object ComposableSingletonsDialogsKt105 {
  public val `lambda-96`: @Composable () -> Unit = {
    OverrideControlWarningDialog(title = "Override Control", message =
        "Are you sure you want to override the control?", onProceed =
        ComposableSingletonsDialogsKt105Callback1, onCancel =
        ComposableSingletonsDialogsKt105Callback2)
  }
}
