/*
 * Adapts a two-argument state callback into a one-argument Int handler bound to a single entry
 * type.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

private class ClosedToOpenMinimumSecondsChanged(
    private val onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Each value is reported as SECONDS and forwarded exactly as received, unclamped.
        onStateChanged(
            StrokeTimeAlarmPickerEntryType.SECONDS,
            value
        )
    }
}
