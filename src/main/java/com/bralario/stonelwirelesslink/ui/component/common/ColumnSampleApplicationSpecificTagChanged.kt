/*
 * Shared callback that takes a TextFieldValue, discards it, and changes nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

internal val ColumnSampleApplicationSpecificTagChanged =
    { it: TextFieldValue -> }
