package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

/** Handle filter cycle toggle button state change and store it in filter. */
internal class FilterCycleToggle(private val filterSortState: MutableState<FilterSortState>) :
    (Boolean) -> Unit {
    /**
     * Reads the current state and assigns a new copy, since replacing the MutableState value is
     * what notifies observers.
     */
    override fun invoke(newValue: Boolean) {
        filterSortState.value = filterSortState.value.copy(
            filterCycleCount = newValue,
            // When the cycle filter is turned off, clear the cycle count value
            filterCycleCountValue = if (newValue) {
                // Turning the filter back on keeps whatever count is stored, which is null if it
                // was switched off earlier.
                filterSortState.value.filterCycleCountValue
            } else {
                null
            }
        )
    }

}
