/*
 * Picker state for the beyond-open alarm, with the same choices and labels; DEFAULT starts hidden
 * with Disabled (0) selected.
 */
package com.bralario.stonelwirelesslink.data.model

data class BeyondOpenAlarmPickerState(
    val isShowing: Boolean,
    val selected: Int,
    val labelTransform: (Int) -> String = {
        if (it ==0) "Disabled" else "$it%" },

    // Disabled (0) followed by the range 4..10
    val possibleValues: List<Int> = mutableListOf(0).apply { addAll(4..10) }
) {
    companion object {
        val DEFAULT = BeyondOpenAlarmPickerState(false, 0)
    }
}
