/*
 * A single shared callback taking a WirelessLinkRadioFailSafeState, which it discards; each call
 * returns Unit and does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState

object AdvancedConfigurationWirelessLinkRadioFailSafeStateCallback28 : (WirelessLinkRadioFailSafeState) -> Unit {
    override fun invoke(it: WirelessLinkRadioFailSafeState) {}
}
