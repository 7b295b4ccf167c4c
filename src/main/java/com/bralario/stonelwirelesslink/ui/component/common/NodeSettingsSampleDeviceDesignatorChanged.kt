/*
 * Implements (TextFieldValue) -> Unit directly, so it can be passed as a callback that discards
 * each edit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

internal object NodeSettingsSampleDeviceDesignatorChanged : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // no-op
    }
}
