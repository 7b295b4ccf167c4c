package com.bralario.stonelwirelesslink.data.viewmodel

import com.bralario.stonelwirelesslink.data.model.ValveState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Valve Presence Flow
 *
 * Wraps a ValveState flow and emits true when a valve state is present (non-null).
 */
class ValvePresenceFlow(
    private val source: Flow<ValveState?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream value with no deduplication, so consecutive non-null states
        // repeat true; null maps to false.
        source.collect { valve ->
            collector.emit(valve != null)
        }
    }
}
