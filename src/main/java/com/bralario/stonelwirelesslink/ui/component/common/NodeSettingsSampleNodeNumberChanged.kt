/*
 * An object usable directly as a (TextFieldValue) -> Unit that ignores each value it receives.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

internal object NodeSettingsSampleNodeNumberChanged : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // no-op
    }
}
