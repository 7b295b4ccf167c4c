/*
 * Wraps the view model's pending-changes-applied handler as a no-argument function object that
 * forwards every invocation.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel

private class ASI5PendingChangesApplied(
    private val viewModel: AdvancedConfigurationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onPendingChangesApplied()
    }
}
