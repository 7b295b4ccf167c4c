/*
 * Hands the ValveState transform given to invoke straight to the wrapped valve's onValveUpdated,
 * so the transform itself defines the change.
 */
package com.bralario.stonelwirelesslink.data.domain

import com.bralario.stonelwirelesslink.data.model.ValveState

internal class SetDeviceDesignatorUpdate(
    private val valve: Valve,
) : (((ValveState) -> ValveState)) -> Unit {
    override fun invoke(update: ((ValveState) -> ValveState)) = valve.onValveUpdated(update)
}
