/*
 * Holds a composable that shows PasteWarningDialog with title and body taken from string
 * resources, a ValveState given just a model number, and empty confirm and dismiss lambdas.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState

internal object PasteWarningDialogSample {
  public val content: @Composable () -> Unit = {
    PasteWarningDialog(titleRes = R.string.dialog_warning_title, bodyRes =
        R.string.paste_warning_body, state = ValveState(modelNumber =
        "EV140K04"), onConfirm = {}, onDismissRequest = {})
  }
}
