/*
 * A shared callback object that accepts a TextFieldValue and does nothing with it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

object AdvancedConfigurationTextFieldValueCallback3 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
