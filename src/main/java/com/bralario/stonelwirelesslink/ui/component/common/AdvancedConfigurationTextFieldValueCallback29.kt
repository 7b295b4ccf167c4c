/*
 * A singleton callback taking a TextFieldValue, which it discards without doing anything.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

object AdvancedConfigurationTextFieldValueCallback29 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
