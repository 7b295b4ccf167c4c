/*
 * Forwards to a collector one list of every valve's current state, emitted again whenever any
 * valve's state flow changes.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

suspend fun emitCombinedStates(
    collector: FlowCollector<Any>, valves: List<Valve>
) {
    // An empty valve list yields a single empty list.
    collector.emitAll(
        if (valves.isEmpty()) flowOf(emptyList<ValveState>())
        else combine(valves.map { it.state }) { it.toList() }
    )
}
