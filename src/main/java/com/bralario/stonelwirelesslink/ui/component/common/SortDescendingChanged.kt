package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

private class SortDescendingChanged(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        // Only the sort direction changes, and copy carries over sortIndex and the filters.
        filterSortState.value = filterSortState.value.copy(
            sortDescending = enabled
        )
    }
}
