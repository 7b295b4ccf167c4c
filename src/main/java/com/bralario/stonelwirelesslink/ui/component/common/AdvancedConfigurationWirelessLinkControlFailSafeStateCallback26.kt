/*
 * A singleton callback accepting a WirelessLinkControlFailSafeState; the argument is ignored and
 * invoking it performs no work.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState

object AdvancedConfigurationWirelessLinkControlFailSafeStateCallback26 : (WirelessLinkControlFailSafeState) -> Unit {
    override fun invoke(it: WirelessLinkControlFailSafeState) {}
}
