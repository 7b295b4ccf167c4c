/*
 * Forwards a ValveState-to-ValveState transform, unchanged and without inspecting it, to the held
 * valve's onValveUpdated method.
 */
package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

internal class SetAddressUpdate(
    private val valve: Valve,
) : (((ValveState) -> ValveState)) -> Unit {
    override fun invoke(update: ((ValveState) -> ValveState)) = valve.onValveUpdated(update)
}
