/*
 * Wraps a cancel callback as a function object, and invoke forwards each call unchanged.
 */
package com.bralario.stonelwirelesslink.ui.component.common

private class PendingChangesCancelAction(
    private val onCancelClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onCancelClicked()
    }
}
