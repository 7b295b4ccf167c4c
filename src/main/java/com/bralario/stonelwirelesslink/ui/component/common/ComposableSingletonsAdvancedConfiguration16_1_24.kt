package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState

/**
 * Accepts an OutputFailSafeState and discards it, so state stays unchanged.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_24 : (OutputFailSafeState) -> Unit {
    override fun invoke(it: OutputFailSafeState) {
        // no-op
    }
}
