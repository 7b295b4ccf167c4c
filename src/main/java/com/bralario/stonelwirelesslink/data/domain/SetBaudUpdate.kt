/*
 * Function object whose invoke just passes the given ValveState transform to the wrapped valve's
 * onValveUpdated.
 */
package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

internal class SetBaudUpdate(
    private val valve: Valve,
) : (((ValveState) -> ValveState)) -> Unit {
    override fun invoke(update: ((ValveState) -> ValveState)) = valve.onValveUpdated(update)
}
