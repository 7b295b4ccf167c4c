package com.bralario.stonelwirelesslink.data.viewmodel

/** No-op callback for paste. */
private object PasteNoOpAction : () -> Unit {
    /**
     * Does nothing; used where a paste needs no follow-up.
     */
    override fun invoke() { }
}
