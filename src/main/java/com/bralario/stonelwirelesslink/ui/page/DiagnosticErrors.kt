/*
 * Mutable holder for a label colour, defaulting to opaque white, and two optional label texts.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.graphics.Color

data class DiagnosticErrors(
    var labelColor: Color = Color(0xFFFFFFFF),
    var positionInputLabel: String? = null,
    var errorLabel: String? = null,
)
