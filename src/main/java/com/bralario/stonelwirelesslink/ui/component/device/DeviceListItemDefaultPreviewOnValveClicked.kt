package com.bralario.stonelwirelesslink.ui.component.device

import com.bralario.stonelwirelesslink.data.model.ValveState

/**
 * Default implementation for a preview action.
 */
internal object DeviceListItemDefaultPreviewOnValveClicked : (ValveState) -> Unit {
    /**
     * Ignores the valve state, so invoking it has no effect.
     */
    override fun invoke(valveState: ValveState) {
    }
}
