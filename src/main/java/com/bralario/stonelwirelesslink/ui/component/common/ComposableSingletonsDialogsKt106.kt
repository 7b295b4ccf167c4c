package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * The first argument is always true, and the empty dismiss handler cannot change it.
 */
internal object ComposableSingletonsDialogsKt106 {
  public val `lambda-97`: @Composable () -> Unit = {
    ControlBlockAlertDialog(true, onCancel = ComposableSingletonsDialogsKt106Callback1)
  }
}
