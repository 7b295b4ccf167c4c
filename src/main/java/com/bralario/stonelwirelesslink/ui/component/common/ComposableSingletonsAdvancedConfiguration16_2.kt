package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Shared callback with no body effects; invocation changes nothing.
 */
internal object ComposableSingletonsAdvancedConfiguration16_2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
