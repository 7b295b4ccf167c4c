/*
 * A shared callback taking a WirelessLinkControlFailSafeState; invoke ignores the state it is
 * given and has no side effects, so repeated calls are harmless.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState

internal object ScreenSampleWirelessLinkControlFailSafeChanged : (WirelessLinkControlFailSafeState) -> Unit {
    override fun invoke(it: WirelessLinkControlFailSafeState) {
      // no-op
    }
  }
