/*
 * Narrows the state callback to a single Int argument by always supplying SECONDS as the entry
 * type, passing the value unchanged.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

private class OpenToClosedMinimumStrokeTimeAlarmPickerSeconds(
    private val onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit
) : (Int) -> Unit {
    override operator fun invoke(value: Int) =
        onStateChanged(StrokeTimeAlarmPickerEntryType.SECONDS, value)
}
