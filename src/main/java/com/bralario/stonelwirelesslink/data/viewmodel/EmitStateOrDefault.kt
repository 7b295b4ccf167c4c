/*
 * Emits every ValveState from the given valve's state flow, or a single default ValveState when no
 * valve is given.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<ValveState>.emitStateOrDefault(device: Valve?) =
        emitAll(device?.state ?: flowOf(ValveState()))
