package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * Visibility is a constant true, and both handlers are the empty singletons defined alongside this
 * object.
 */
internal object ComposableSingletonsDialogsKt11 {
  public val `lambda-108`: @Composable () -> Unit = {
    LocalExportDisclaimer(showDialog = true, onOk = ComposableSingletonsDialogsKt11Callback1,
        onDismiss = ComposableSingletonsDialogsKt11Callback2)
  }
}
