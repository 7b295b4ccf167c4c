/*
 * Adapts the view model's IOLink output one fail-safe handler to an (OutputFailSafeState) -> Unit
 * function object, forwarding each selected state unchanged.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class IOLinkOutputOneFailSafeChanged(
    private val viewModel: AdvancedConfigurationViewModel
) : (OutputFailSafeState) -> Unit {
    override fun invoke(value: OutputFailSafeState) {
        viewModel.onIOLinkOutputOneFailSafeChanged(value)
    }
}
