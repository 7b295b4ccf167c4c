/*
 * An object that is itself a (WirelessLinkControlFailSafeState) -> Unit, so it is passed as is; it
 * ignores every state handed to it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState

internal object NodeSettingsSampleWirelessLinkControlFailSafeChanged : (WirelessLinkControlFailSafeState) -> Unit {
    override fun invoke(it: WirelessLinkControlFailSafeState) {
        // no-op
    }
}
