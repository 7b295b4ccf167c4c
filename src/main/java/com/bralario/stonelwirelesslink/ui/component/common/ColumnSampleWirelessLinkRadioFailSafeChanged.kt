/*
 * Shared callback that accepts a WirelessLinkRadioFailSafeState and ignores it, changing nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState

internal val ColumnSampleWirelessLinkRadioFailSafeChanged =
    { it: WirelessLinkRadioFailSafeState -> }
