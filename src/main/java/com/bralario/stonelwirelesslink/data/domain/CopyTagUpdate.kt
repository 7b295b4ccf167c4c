/*
 * Wraps a Valve so that code expecting a function of ValveState transforms can update it, and
 * passes each call on as is.
 */
package com.bralario.stonelwirelesslink.data.domain

/**
 * Forwards a state transform to [Valve.onValveUpdated].
 */
internal class CopyTagUpdate(
    private val valve: Valve
) : (kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>) -> kotlin.Unit {
    public override operator fun invoke(p1: kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>): kotlin.Unit {
        // The transform is not applied here.
        valve.onValveUpdated(p1)
    }

}
