package com.bralario.stonelwirelesslink.data.viewmodel

/**
 * Private no-op callback; invoking it has no effect.
 */
private object PendingDataAlertContent : () -> Unit {
    override fun invoke() {
    }

}
