/*
 * Stores a slider position in the shared filter-and-sort state by replacing it with a copy whose
 * distance value differs.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterDistanceValueChanged(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Float, Unit> {
    override fun invoke(sliderPosition: Float) {
        // No clamping or rounding is applied; for example, 12.7f is stored as 12.7f.
        filterSortState.value = filterSortState.value.copy(
            filterDistanceValue = sliderPosition
        )
    }
}
