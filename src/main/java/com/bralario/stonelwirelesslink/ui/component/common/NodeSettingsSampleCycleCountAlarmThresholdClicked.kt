/*
 * An object that can be passed directly as a () -> Unit click handler that does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleCycleCountAlarmThresholdClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
