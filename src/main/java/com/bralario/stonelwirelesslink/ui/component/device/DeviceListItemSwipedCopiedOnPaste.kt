package com.bralario.stonelwirelesslink.ui.component.device

/**
 * Default implementation for a preview action.
 */
internal object DeviceListItemSwipedCopiedOnPaste : (() -> Unit) {
    /**
     * Takes no input and does nothing, so paste has no effect here.
     */
    override fun invoke() {
    }
}
