package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * Title and message are fixed. Both handlers are empty singletons, so neither button has any
 * effect.
 */
internal object ComposableSingletonsDialogsKt103 {
  public val `lambda-94`: @Composable () -> Unit = {
    ResetCountConfirmationDialog(title = "Reset Count", message =
        "Are you sure you want to reset the count?", onResetCount =
        ComposableSingletonsDialogsKt103Callback1, onCancel =
        ComposableSingletonsDialogsKt103Callback2)
  }
}
