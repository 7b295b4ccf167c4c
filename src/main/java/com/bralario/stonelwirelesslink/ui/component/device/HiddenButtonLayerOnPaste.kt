package com.bralario.stonelwirelesslink.ui.component.device

/**
 * Default implementation for a on paste action.
 */
internal object HiddenButtonLayerOnPaste : (() -> Unit) {
    /**
     * Takes no input and does nothing, so paste has no effect here.
     */
    override fun invoke() {

    }
}
