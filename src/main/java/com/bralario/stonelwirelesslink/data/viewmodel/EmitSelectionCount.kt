/*
 * Turns a selection list into a flow of a single value, its size; three selected ids emit 3.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

suspend fun emitSelectionCount(
    collector: FlowCollector<Any>,
    currentSelectionIds: List<*>
) {
    // Emits the selection size once, then completes.
    collector.emitAll(flowOf(currentSelectionIds.size))
}
