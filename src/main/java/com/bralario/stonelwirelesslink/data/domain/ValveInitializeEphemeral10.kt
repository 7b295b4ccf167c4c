/*
 * Presents its Valve as a function over ValveState transforms, so the valve can receive updates
 * through any parameter typed that way.
 */
package com.bralario.stonelwirelesslink.data.domain

/**
 * Forwards a state transform to [Valve.onValveUpdated].
 */
internal class ValveInitializeEphemeral10(
    private val valve: Valve
) : (kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>) -> kotlin.Unit {
    public override operator fun invoke(p1: kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>): kotlin.Unit {
        // The transform is forwarded without being applied.
        valve.onValveUpdated(p1)
    }

}
