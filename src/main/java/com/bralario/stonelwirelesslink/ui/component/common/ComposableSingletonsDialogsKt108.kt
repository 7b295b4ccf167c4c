package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * isVisible is a constant true, and neither empty handler can change it.
 */
internal object ComposableSingletonsDialogsKt108 {
  public val `lambda-99`: @Composable () -> Unit = {
    SetClosedAlertDialog(showAlertDialog = true, onContinue = ComposableSingletonsDialogsKt108Callback1,
        onCancel = ComposableSingletonsDialogsKt108Callback2)
  }
}
