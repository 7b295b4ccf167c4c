/*
 * Wraps the view model's wireless link control fail-safe click handler as a no-argument function
 * object that forwards every call.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkWirelessControlFailSafeClicked(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onWirelessLinkControlFailSafeClicked()
    }
}
