/*
 * Turns a completion callback into a no-argument action that reports PickerCompletionType.DISABLE
 * each time it runs.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.PickerCompletionType

private class ClosedToOpenMinimumPickerDisable(
    private val onPickerCompleted: (PickerCompletionType) -> Unit
) : () -> Unit {
    override fun invoke() {
        onPickerCompleted(PickerCompletionType.DISABLE)
    }
}
