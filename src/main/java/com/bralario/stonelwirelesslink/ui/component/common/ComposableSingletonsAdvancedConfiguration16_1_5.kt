package com.bralario.stonelwirelesslink.ui.component.common

/**
 * One instance reused everywhere; calling it never changes any state.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_5 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
