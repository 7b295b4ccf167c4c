package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Single stateless instance; calling it performs no action whatsoever.
 */
internal object ComposableSingletonsAdvancedConfiguration16_3 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
