package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterTagEnabledChanged(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<Boolean, Unit> {
    /**
     * Disabling sets filterTagValue to null, so re-enabling does not bring back the earlier value.
     */
    override fun invoke(enabled: Boolean) {
        // The current tag value is kept only while tag filtering stays enabled.
        filterSortState.value = filterSortState.value.copy(
            filterTag = enabled,
            filterTagValue = if (enabled) filterSortState.value.filterTagValue else null
        )
    }
}
