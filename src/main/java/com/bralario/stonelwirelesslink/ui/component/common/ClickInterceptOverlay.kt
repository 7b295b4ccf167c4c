/*
 * Emits an empty Box carrying the caller's modifier while active is true, and composes nothing
 * otherwise.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ClickInterceptOverlay(active: Boolean, modifier: Modifier) {
    if (active) {
        Box(modifier = modifier)
    }
}
