/*
 * Passes each picked Int unchanged to the wrapped onPickerChanged callback, with no range check or
 * conversion.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal class BeyondClosedAlarmPercentPickerChanged(private val onPickerChanged: Function1<Int, Unit>): Function1<Int, Unit> {
    override fun invoke(value: Int) {
        return this.onPickerChanged.invoke(value)
    }
}
