/*
 * Immutable drawer choices: three sort flags, with signal strength on by default, and four filter
 * toggles, three of which carry a value.
 */
package com.bralario.stonelwirelesslink.data.model.drawer

data class FilterSortState(
    // Sorting
    val sortSignalStrength: Boolean = true,
    val sortTagAtoZ: Boolean = false,
    val sortTagZtoA: Boolean = false,

    // Filtering
    val filterDistance: Boolean = false,
    val filterDistanceValue: Float = -90f,
    val filterTag: Boolean = false,
    val filterTagValue: String? = null,
    val filterCycleCount: Boolean = false,
    val filterCycleCountValue: Int? = null,
    val filterDeviceError: Boolean = false
) {
    /**
     * Reads only the toggles, so a filterTagValue alone leaves this false; it is set per instance,
     * so each copy() recomputes it.
     */
    val isFiltering: Boolean = filterDistance || filterTag || filterCycleCount || filterDeviceError
}
