/*
 * Selects signal-strength sorting in the shared filter-and-sort state and keeps the three sort
 * flags exclusive by clearing both tag orders.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.MutableState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

internal class SortBySignalToggle(
    private val filterSortState: MutableState<FilterSortState>
) : Function0<Unit> {
    override fun invoke() {
        // All three flags are set in one copy, so switching from A-to-Z gives true, false, false
        // in a single update.
        filterSortState.value = filterSortState.value.copy(
            sortSignalStrength = true,
            sortTagAtoZ = false,
            sortTagZtoA = false
        )
    }
}
