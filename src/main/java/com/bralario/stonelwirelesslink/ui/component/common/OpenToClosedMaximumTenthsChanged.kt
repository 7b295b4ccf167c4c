/*
 * Adapts a two-argument state callback into a one-argument Int handler bound to a single entry
 * type.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

private class OpenToClosedMaximumTenthsChanged(
    private val onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Each value is reported as TENTHS_OF_A_SECOND and forwarded exactly as received,
        // unclamped.
        onStateChanged(
            StrokeTimeAlarmPickerEntryType.TENTHS_OF_A_SECOND,
            value
        )
    }
}
