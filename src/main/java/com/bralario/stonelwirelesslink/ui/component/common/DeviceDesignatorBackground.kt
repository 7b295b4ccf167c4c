package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.Gray1

/**
 * Adds Gray1 after the given chain, so earlier size and padding still apply.
 */
private object DeviceDesignatorBackground : (Modifier) -> Modifier {
    override fun invoke(conditional: Modifier): Modifier {
        return conditional
            .background(Gray1)
    }
}
