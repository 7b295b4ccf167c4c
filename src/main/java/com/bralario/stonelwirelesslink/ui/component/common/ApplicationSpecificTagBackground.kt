/*
 * Returns the given Modifier with a Gray1 background appended, usable wherever a
 * Modifier-to-Modifier function is expected.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.bralario.stonelwirelesslink.ui.theme.Gray1

internal class ApplicationSpecificTagBackground: Function1<Modifier, Modifier> {
    override fun invoke(conditional: Modifier): Modifier {
        return conditional.background(color = Gray1)
    }
}
