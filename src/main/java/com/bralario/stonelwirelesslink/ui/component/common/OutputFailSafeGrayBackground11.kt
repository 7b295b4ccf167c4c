package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier

import com.bralario.stonelwirelesslink.ui.theme.gray1

/**
 * Appends gray1 after the given modifier's elements, so earlier padding shrinks it.
 */
private object OutputFailSafeGrayBackground11 : (Modifier) -> Modifier {
    override operator fun invoke(modifier: Modifier) = modifier.background(gray1)
}
