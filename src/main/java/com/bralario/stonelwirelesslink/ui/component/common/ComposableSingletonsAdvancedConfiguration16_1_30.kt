package com.bralario.stonelwirelesslink.ui.component.common

/**
 * No-argument callback with no effects; safe to share across callers.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_30 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
