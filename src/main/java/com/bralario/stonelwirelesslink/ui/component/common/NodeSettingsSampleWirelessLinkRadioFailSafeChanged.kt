/*
 * Implements (WirelessLinkRadioFailSafeState) -> Unit directly as an object, so it is passed as is
 * and discards each state it receives.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState

internal object NodeSettingsSampleWirelessLinkRadioFailSafeChanged : (WirelessLinkRadioFailSafeState) -> Unit {
    override fun invoke(it: WirelessLinkRadioFailSafeState) {
        // no-op
    }
}
