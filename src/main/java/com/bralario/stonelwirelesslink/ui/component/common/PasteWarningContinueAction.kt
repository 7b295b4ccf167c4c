/*
 * Binds a continue callback to one captured valve state as a no-argument function, so each invoke
 * passes that same state.
 */
package com.bralario.stonelwirelesslink.ui.component.common

private class PasteWarningContinueAction(
    private val onContinueClicked: (com.bralario.stonelwirelesslink.data.model.ValveState) -> Unit,
    private val valveState: com.bralario.stonelwirelesslink.data.model.ValveState,
) : () -> Unit {
    override fun invoke() {
        onContinueClicked(valveState)
    }
}
