package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Edits handed to this callback are ignored, never stored or applied.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_9 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // no-op
    }
}
