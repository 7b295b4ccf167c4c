package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterErrorToggle(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        // Only the error filter changes, and copy carries over the sorting and the other filters.
        filterSortState.value = filterSortState.value.copy(
            filterDeviceError = enabled
        )
    }
}
