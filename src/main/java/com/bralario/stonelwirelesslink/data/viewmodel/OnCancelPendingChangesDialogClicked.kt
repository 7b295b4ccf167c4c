package com.bralario.stonelwirelesslink.data.viewmodel

/**
 * Private no-op callback; invoking it has no effect.
 */
private object OnCancelPendingChangesDialogClicked : () -> Unit {
    override fun invoke() {
    }

}
