package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

// Simple two-state enum
enum class KeyboardState { Opened, Closed }

/** Opened while the soft keyboard's insets take space at the bottom of the window. */
@Composable
fun keyboardAsState(): State<KeyboardState> {
    val opened = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    return rememberUpdatedState(if (opened) KeyboardState.Opened else KeyboardState.Closed)
}
