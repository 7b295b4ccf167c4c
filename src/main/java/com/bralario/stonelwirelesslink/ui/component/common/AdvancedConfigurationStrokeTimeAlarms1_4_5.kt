/*
 * Maps a modifier to the same chain with a Gray1 theme background appended at its end.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.Gray1

internal val AdvancedConfigurationStrokeTimeAlarms1_4_5: ((Modifier) -> Modifier) = { modifier ->
    modifier.background(Gray1)
}
