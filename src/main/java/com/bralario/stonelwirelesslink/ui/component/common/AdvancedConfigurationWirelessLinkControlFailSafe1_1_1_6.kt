/*
 * Maps a modifier to the same chain with a White theme background appended at its end.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.White

internal val AdvancedConfigurationWirelessLinkControlFailSafe1_1_1_6: ((Modifier) -> Modifier) = { modifier ->
    modifier.background(White)
}
