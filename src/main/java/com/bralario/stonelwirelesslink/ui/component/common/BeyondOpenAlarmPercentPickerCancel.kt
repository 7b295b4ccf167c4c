/*
 * Each call of this no-argument callback forwards CANCEL to the onPickerCompleted callback it was
 * built with, and nothing else.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.PickerCompletionType

internal class BeyondOpenAlarmPercentPickerCancel(private val onPickerCompleted: Function1<PickerCompletionType, Unit>): Function0<Unit> {
    override fun invoke() {
        return this.onPickerCompleted.invoke(PickerCompletionType.CANCEL)
    }
}
