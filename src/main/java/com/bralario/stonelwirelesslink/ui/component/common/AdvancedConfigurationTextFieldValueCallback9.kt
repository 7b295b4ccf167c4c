/*
 * One callback instance that receives a TextFieldValue and ignores it, so calls change nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

object AdvancedConfigurationTextFieldValueCallback9 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
