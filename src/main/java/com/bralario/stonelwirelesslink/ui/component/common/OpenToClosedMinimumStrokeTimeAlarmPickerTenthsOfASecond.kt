/*
 * Lets an Int value reach the state callback without the caller naming an entry type, since
 * TENTHS_OF_A_SECOND is supplied every time.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

private class OpenToClosedMinimumStrokeTimeAlarmPickerTenthsOfASecond(
    private val onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit
) : (Int) -> Unit {
    override operator fun invoke(value: Int) =
        onStateChanged(StrokeTimeAlarmPickerEntryType.TENTHS_OF_A_SECOND, value)
}
