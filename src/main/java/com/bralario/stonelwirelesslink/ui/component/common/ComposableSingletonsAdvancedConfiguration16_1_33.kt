package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Shared object; invocation performs no work and returns immediately.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_33 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
