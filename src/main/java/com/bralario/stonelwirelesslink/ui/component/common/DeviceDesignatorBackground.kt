package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.gray1

/**
 * Adds gray1 after the given chain, so earlier size and padding still apply.
 */
private object DeviceDesignatorBackground : (Modifier) -> Modifier {
    override fun invoke(conditional: Modifier): Modifier {
        return conditional
            .background(gray1)
    }
}
