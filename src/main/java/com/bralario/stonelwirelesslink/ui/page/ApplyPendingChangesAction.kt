/*
 * Wraps the view model's apply-pending-changes call as a no-argument function that can be passed
 * as a callback.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

internal class ApplyPendingChangesAction(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.onPendingChangesApplied()
    }
}
