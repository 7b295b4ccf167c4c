package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Singleton function object taking a TextFieldValue; the value is ignored and nothing happens.
 */
object AdvancedConfigurationSingleton17_1_17 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
