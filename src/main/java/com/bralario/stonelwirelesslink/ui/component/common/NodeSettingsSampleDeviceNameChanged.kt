/*
 * An object that is itself a (TextFieldValue) -> Unit and drops every value passed to it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

internal object NodeSettingsSampleDeviceNameChanged : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // no-op
    }
}
