package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.Gray1

/**
 * Appends Gray1 to the given modifier rather than starting a new chain.
 */
private object DeviceNameBackground : (Modifier) -> Modifier {
    override fun invoke(conditional: Modifier): Modifier {
        return conditional
            .background(Gray1)
    }
}
