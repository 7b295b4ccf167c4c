/*
 * Passes each ValveState transform it receives straight to the wrapped valve's onValveUpdated,
 * adding no logic of its own.
 */
package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

internal class SendWinkCommandUpdate(
    private val valve: Valve,
) : (((ValveState) -> ValveState)) -> Unit {
    override fun invoke(update: ((ValveState) -> ValveState)) = valve.onValveUpdated(update)
}
