package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Stateless no-argument callback; calls have no effect on anything.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_4 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
