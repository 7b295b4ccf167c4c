package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * showAlertDialog is a constant true, and neither empty handler can change it.
 */
internal object SetClosedAlertSample {
  public val content: @Composable () -> Unit = {
    SetClosedAlertDialog(showAlertDialog = true, onContinue = SetClosedAlertSampleContinue,
        onCancel = SetClosedAlertSampleCancel)
  }
}
