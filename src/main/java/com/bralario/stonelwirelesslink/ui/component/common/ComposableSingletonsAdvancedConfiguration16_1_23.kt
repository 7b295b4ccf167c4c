package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Stateless singleton callback; calling it any number of times changes nothing.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_23 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
