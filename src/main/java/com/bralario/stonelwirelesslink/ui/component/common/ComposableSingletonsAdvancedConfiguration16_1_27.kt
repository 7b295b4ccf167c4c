package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Singleton callback with no state; repeated calls always do nothing.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_27 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
