/*
 * Relays any ValveState transform it is invoked with directly to onValveUpdated on the single
 * valve given at construction.
 */
package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

internal class SetAdvProtocolConfigUpdate(
    private val valve: Valve,
) : (((ValveState) -> ValveState)) -> Unit {
    override fun invoke(update: ((ValveState) -> ValveState)) = valve.onValveUpdated(update)
}
