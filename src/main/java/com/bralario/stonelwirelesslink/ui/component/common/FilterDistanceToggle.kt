package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterDistanceToggle(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        // Only filterDistance changes, and writing a new copy lets state readers see the update.
        filterSortState.value = filterSortState.value.copy(
            filterDistance = enabled
        )
    }
}
