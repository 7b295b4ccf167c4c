package com.bralario.stonelwirelesslink.ui.component.common

/**
 * No-argument callback without side effects; repeated calls are harmless.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_7 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
