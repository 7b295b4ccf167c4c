package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier

import com.bralario.stonelwirelesslink.ui.theme.Gray1

/**
 * Appends Gray1 after the given modifier's elements, so earlier padding shrinks it.
 */
private object OutputFailSafeGrayBackground7 : (Modifier) -> Modifier {
    override operator fun invoke(modifier: Modifier) = modifier.background(Gray1)
}
