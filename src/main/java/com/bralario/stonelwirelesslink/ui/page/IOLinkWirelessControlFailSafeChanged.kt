/*
 * Adapts the view model's IOLink wireless link control fail-safe handler to a
 * (WirelessLinkControlFailSafeState) -> Unit function object, forwarding each selected state to
 * the view model unchanged.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkWirelessControlFailSafeChanged(
    private val viewModel: AdvancedConfigurationViewModel
) : (WirelessLinkControlFailSafeState) -> Unit {
    override fun invoke(value: WirelessLinkControlFailSafeState) {
        viewModel.onIOLinkWirelessLinkControlFailSafeStateChanged(value)
    }
}
