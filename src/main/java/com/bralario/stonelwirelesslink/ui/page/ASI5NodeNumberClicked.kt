/*
 * Wraps the view model's node-number click handler as a no-argument function object that forwards
 * every call.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class ASI5NodeNumberClicked(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onNodeNumberClicked()
    }
}
