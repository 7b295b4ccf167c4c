/*
 * Shared callback that ignores each TextFieldValue it receives and stores nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

internal val ColumnSampleCycleCountAlarmThresholdChanged =
    { it: TextFieldValue -> }
