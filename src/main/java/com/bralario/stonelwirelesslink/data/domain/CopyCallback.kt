package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

/**
 * Passes the current valve state to the completion callback when the result is true.
 */
internal class CopyCallback(
    private val onComplete: (ValveState) -> kotlin.Unit,
    private val valve: Valve
) : (Boolean) -> kotlin.Unit {
    public override operator fun invoke(p1: Boolean): kotlin.Unit {
        // On a false result onComplete never runs.
        if (p1) {
            // State is read when the result arrives, not when this object is built.
            onComplete.invoke(valve._state.value)
        }
    }
}
