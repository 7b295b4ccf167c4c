/*
 * Adapts the view model's node-number change handler to a (TextFieldValue) -> Unit function
 * object, passing each edited TextFieldValue through unchanged.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.text.input.TextFieldValue
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class ASI5NodeNumberChanged(
    private val viewModel: AdvancedConfigurationViewModel
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        viewModel.onNodeNumberChanged(value)
    }
}
