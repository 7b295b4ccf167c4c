/*
 * Wraps the view model's wireless link radio fail-safe click handler as a no-argument function
 * object that forwards every call.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkWirelessRadioFailSafeClicked(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onWirelessLinkRadioFailSafeClicked()
    }
}
