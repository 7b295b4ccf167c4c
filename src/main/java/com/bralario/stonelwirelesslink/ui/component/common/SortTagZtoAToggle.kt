/*
 * Selects descending tag sorting in the shared filter-and-sort state and turns off the other two
 * sort flags so exactly one remains set.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class SortTagZtoAToggle(
    private val filterSortState: MutableState<FilterSortState>
) : Function0<Unit> {
    override fun invoke() {
        // Filters are untouched by copy; starting from A-to-Z, the flags become false, false, true
        // in a single assignment.
        filterSortState.value = filterSortState.value.copy(
            sortSignalStrength = false,
            sortTagAtoZ = false,
            sortTagZtoA = true
        )
    }
}
