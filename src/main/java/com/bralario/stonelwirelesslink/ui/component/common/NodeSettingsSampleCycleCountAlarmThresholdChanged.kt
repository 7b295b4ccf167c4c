/*
 * An object usable wherever a (TextFieldValue) -> Unit is expected, ignoring every value it
 * receives.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

internal object NodeSettingsSampleCycleCountAlarmThresholdChanged : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // no-op
    }
}
