/*
 * Gives the state callback an (Int) -> Unit shape: the value is forwarded as is, paired with the
 * TENS_OF_SECONDS entry type.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

private class OpenToClosedMinimumStrokeTimeAlarmPickerTensOfSeconds(
    private val onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit
) : (Int) -> Unit {
    override operator fun invoke(value: Int) =
        onStateChanged(StrokeTimeAlarmPickerEntryType.TENS_OF_SECONDS, value)
}
