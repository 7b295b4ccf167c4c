/*
 * Turns a Valve into a callable that takes a ValveState-to-ValveState function and forwards it.
 */
package com.bralario.stonelwirelesslink.data.domain

internal class ImportSerialNumberUpdate(
    private val valve: Valve
) : (kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>) -> kotlin.Unit {
    /**
     * Each call forwards once, with no filtering.
     */
    public override operator fun invoke(p1: kotlin.Function1<com.bralario.stonelwirelesslink.data.model.ValveState, com.bralario.stonelwirelesslink.data.model.ValveState>): kotlin.Unit {
        valve.onValveUpdated(p1)
    }
}
