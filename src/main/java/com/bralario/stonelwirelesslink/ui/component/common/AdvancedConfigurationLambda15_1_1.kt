package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Takes a TextFieldValue and discards it; text edits are never stored.
 */
internal val AdvancedConfigurationLambda15_1_1 =
    { it: TextFieldValue -> }
