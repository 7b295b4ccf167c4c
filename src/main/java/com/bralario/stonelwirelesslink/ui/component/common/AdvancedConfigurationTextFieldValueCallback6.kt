/*
 * A singleton (TextFieldValue) -> Unit; each call ignores its argument and returns immediately.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

object AdvancedConfigurationTextFieldValueCallback6 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
