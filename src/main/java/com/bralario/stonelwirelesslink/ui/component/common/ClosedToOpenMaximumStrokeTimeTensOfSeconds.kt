/*
 * Turns a one-Int change into a two-argument onStateChanged call tagged TENS_OF_SECONDS, so one
 * shared handler can tell which entry changed.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType

internal class ClosedToOpenMaximumStrokeTimeTensOfSeconds(private val onStateChanged: Function2<StrokeTimeAlarmPickerEntryType, Int, Unit>): Function1<Int, Unit> {
    override fun invoke(value: Int) {
        return this.onStateChanged.invoke(StrokeTimeAlarmPickerEntryType.TENS_OF_SECONDS, value)
    }
}
