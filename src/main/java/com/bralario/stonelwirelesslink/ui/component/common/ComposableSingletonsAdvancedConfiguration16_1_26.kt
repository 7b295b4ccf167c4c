package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState

/**
 * Any WirelessLinkControlFailSafeState passed here is ignored; nothing is stored.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_26 : (WirelessLinkControlFailSafeState) -> Unit {
    override fun invoke(it: WirelessLinkControlFailSafeState) {
        // no-op
    }
}
