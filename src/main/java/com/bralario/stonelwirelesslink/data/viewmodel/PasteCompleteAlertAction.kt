package com.bralario.stonelwirelesslink.data.viewmodel

import com.bralario.stonelwirelesslink.data.model.ValveState

/** Callback after a successful paste: triggers the paste-complete alert. */
private class PasteCompleteAlertAction(
    private val model: DeviceListViewModel,
    private val copied: ValveState,
    private val valveState: ValveState,
) : () -> Unit {
    /**
     * Source serial first, then target serial.
     */
    override fun invoke() {
        model.triggerPasteCompleteAlert(copied.serialNumber, valveState.serialNumber)
    }
}
