/*
 * Turns a one-Int change into a two-argument onStateChanged call tagged HUNDREDTHS_OF_A_SECOND, so
 * one shared handler can tell which entry changed.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

internal class ClosedToOpenMaximumStrokeTimeHundredthsOfASecond(private val onStateChanged: Function2<StrokeTimeAlarmPickerEntryType, Int, Unit>): Function1<Int, Unit> {
    override fun invoke(value: Int) {
        return this.onStateChanged.invoke(StrokeTimeAlarmPickerEntryType.HUNDREDTHS_OF_A_SECOND, value)
    }
}
