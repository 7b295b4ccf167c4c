/*
 * Adapts the completion callback into a no-argument function; every invocation hands
 * PickerCompletionType.DISABLE to the callback and returns its result.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.PickerCompletionType

private class OpenToClosedMinimumStrokeTimeAlarmPickerDisable(
    private val onPickerCompleted: (PickerCompletionType) -> Unit
) : () -> Unit {
    override operator fun invoke() = onPickerCompleted(PickerCompletionType.DISABLE)
}
