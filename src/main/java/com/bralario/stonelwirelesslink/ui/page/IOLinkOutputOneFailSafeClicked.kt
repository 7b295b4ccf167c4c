/*
 * Wraps the view model's output one fail-safe click handler as a no-argument function object
 * forwarding every call.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkOutputOneFailSafeClicked(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onOutputOneFailSafeClicked()
    }
}
