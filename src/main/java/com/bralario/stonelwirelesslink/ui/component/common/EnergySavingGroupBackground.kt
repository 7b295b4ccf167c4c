package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.Gray1

/**
 * Adds Gray1 at the end, keeping every modifier already passed in.
 */
private object EnergySavingGroupBackground : (Modifier) -> Modifier {
    override fun invoke(conditional: Modifier): Modifier {
        return conditional
            .background(Gray1)
    }
}
