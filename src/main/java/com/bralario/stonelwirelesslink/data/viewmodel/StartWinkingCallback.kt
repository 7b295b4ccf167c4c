package com.bralario.stonelwirelesslink.data.viewmodel

/** Callback after a wink command: consumes the alert event. */
private class StartWinkingCallback(private val model: DeviceListViewModel) : (Boolean) -> Unit {
    /**
     * Ignores the Boolean result and always consumes the alert.
     */
    override fun invoke(value: Boolean) {
        model.consumeAlertEvent()
    }
}
