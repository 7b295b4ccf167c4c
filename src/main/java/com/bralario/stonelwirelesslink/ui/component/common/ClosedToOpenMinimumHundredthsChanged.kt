/*
 * Adapts a two-argument state callback into a one-argument Int handler bound to a single entry
 * type.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

private class ClosedToOpenMinimumHundredthsChanged(
    private val onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Every call is tagged HUNDREDTHS_OF_A_SECOND, and the Int passes through unchanged with
        // no range check.
        onStateChanged(
            StrokeTimeAlarmPickerEntryType.HUNDREDTHS_OF_A_SECOND,
            value
        )
    }
}
