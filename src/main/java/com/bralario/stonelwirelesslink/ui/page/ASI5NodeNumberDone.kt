/*
 * Finishes node-number editing in a fixed order: the view model's done handler runs first, then
 * the software keyboard is hidden if a controller exists, then focus is cleared without forcing
 * it.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class ASI5NodeNumberDone(
    private val viewModel: AdvancedConfigurationViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        viewModel.onNodeNumberDone()
        keyboardController?.hide()
        focusManager.clearFocus(force = false)
    }
}
