package com.bralario.stonelwirelesslink.data.domain

/**
 * Forwards a state transform to [Valve.onValveUpdated].
 *
 * @property valve The valve whose state is updated
 */
internal class ConnectUpdate(
    private val valve: Valve
) : (kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>) -> kotlin.Unit {
    /**
     * The transform is passed on unchanged and not run here; applying it is left to
     * Valve.onValveUpdated.
     */
    public override operator fun invoke(p1: kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>): kotlin.Unit {
        valve.onValveUpdated(p1)
    }
}
