/*
 * Acts as a function object that hands every ValveState transform unchanged to the held valve's
 * onValveUpdated.
 */
package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

internal class SetAdditionalInfoUpdate(
    private val valve: Valve,
) : (((ValveState) -> ValveState)) -> Unit {
    override fun invoke(update: ((ValveState) -> ValveState)) = valve.onValveUpdated(update)
}
