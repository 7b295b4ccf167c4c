/*
 * Alert content pairing a title string resource with the valve being connected.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes
import com.bralario.stonelwirelesslink.data.domain.Valve

data class ConnectingAlertContent(
    @StringRes override val titleRes: Int,
    val valve: Valve,
) : AlertContent(titleRes)
