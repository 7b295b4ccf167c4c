/*
 * Adapts the view model's IOLink wireless link radio fail-safe handler to a
 * (WirelessLinkRadioFailSafeState) -> Unit function object, forwarding each selected state
 * unchanged.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkWirelessRadioFailSafeChanged(
    private val viewModel: AdvancedConfigurationViewModel
) : (WirelessLinkRadioFailSafeState) -> Unit {
    override fun invoke(value: WirelessLinkRadioFailSafeState) {
        viewModel.onIOLinkWirelessLinkRadioFailSafeStateChanged(value)
    }
}
