/*
 * Emits the filtered device list again whenever either the device list or the filter-and-sort
 * settings change, using the model's getFilteredDevices.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

suspend fun emitFilteredDevices(
    collector: FlowCollector<Any>,
    model: DeviceListViewModel
) {
    collector.emitAll(
        model.devicesState.combine(model._filterSortState) { devices, filterSort ->
            model.getFilteredDevices(devices, filterSort)
        }
    )
}
