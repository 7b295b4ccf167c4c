/*
 * Writes typed text into the shared filter-and-sort state as the tag value, leaving the
 * tag-enabled flag and other fields as they were.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class FilterTagValueChanged(
    private val filterSortState: MutableState<FilterSortState>
) : Function1<String, Unit> {
    override fun invoke(filterText: String) {
        // An empty string is stored as empty, whereas FilterTagEnabledChanged sets the value to
        // null when disabling.
        filterSortState.value = filterSortState.value.copy(
            filterTagValue = filterText
        )
    }
}
