/*
 * Updates the shared filter-and-sort state on each call, replacing it with a copy where only the
 * cycle-count value differs.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterCycleCountValueChanged(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Int, Unit> {
    override fun invoke(cycleCount: Int) {
        // Any Int is stored as given; no range check happens here.
        filterSortState.value = filterSortState.value.copy(
            filterCycleCountValue = cycleCount
        )
    }
}
