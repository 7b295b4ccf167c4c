/*
 * Holds a composable that shows ControlBlockAlertDialog with true and a cancel callback that does
 * nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

internal object ControlBlockAlertSample {
  public val content: @Composable () -> Unit = {
    ControlBlockAlertDialog(true, onCancel = ControlBlockAlertSampleCancel)
  }
}
