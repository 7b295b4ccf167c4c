package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ControlAreaSamples {
    internal val spacer: @Composable () -> Unit =
        @Composable
        {
            Spacer(Modifier.size(200.dp))
        }

    internal val withSpacer: @Composable () -> Unit =
        @Composable
        {
            // spacer is read when this lambda runs, not when the object is built, so
            // content gets the 200 dp Spacer.
            ControlArea(
                content = spacer,
            )
        }
}
