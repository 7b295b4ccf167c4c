package com.bralario.stonelwirelesslink.data.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Device Count Emitter
 *
 * Single responsibility: Emit device count as a flow.
 */
class DeviceCountEmitter() {
    /**
     * Emits exactly one value, the list size, then completes; an empty list emits 0.
     */
    suspend operator fun invoke(
        flowCollector: FlowCollector<Int>,
        deviceIds: List<*>
    ) = flowCollector.emitAll(flowOf(deviceIds.size))
}
