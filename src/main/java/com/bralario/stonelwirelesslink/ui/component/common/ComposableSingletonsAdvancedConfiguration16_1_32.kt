package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Callback does nothing, so triggering it has no observable result.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_32 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
