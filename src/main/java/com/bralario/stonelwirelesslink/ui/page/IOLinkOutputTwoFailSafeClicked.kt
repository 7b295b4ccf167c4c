/*
 * Wraps the view model's output two fail-safe click handler as a no-argument function object
 * forwarding every call.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkOutputTwoFailSafeClicked(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onOutputTwoFailSafeClicked()
    }
}
