package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Each TextFieldValue received is discarded; the displayed text stays put.
 */
internal object ComposableSingletonsAdvancedConfiguration16_1_6 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // no-op
    }
}
