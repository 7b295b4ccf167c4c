package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Single stateless instance; invoking it leaves every value unchanged.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_31 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
