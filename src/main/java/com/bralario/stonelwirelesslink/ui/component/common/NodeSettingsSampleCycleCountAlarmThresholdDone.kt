/*
 * An object that is a () -> Unit, so callers pass it as is; invoking it has no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleCycleCountAlarmThresholdDone : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
