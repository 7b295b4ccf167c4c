package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterSortIndexChanged(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // Replaces the whole value with a copy, so the other filter fields stay unchanged.
        filterSortState.value = filterSortState.value.copy(
            filterCycleCountValue = index
        )
    }
}
