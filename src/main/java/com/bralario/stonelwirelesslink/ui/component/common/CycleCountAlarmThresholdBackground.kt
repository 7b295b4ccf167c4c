package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.gray1

/**
 * Appends gray1 last, so padding already in the chain stays unfilled.
 */
private object CycleCountAlarmThresholdBackground : (Modifier) -> Modifier {
    override fun invoke(conditional: Modifier): Modifier {
        return conditional
            .background(gray1)
    }
}
