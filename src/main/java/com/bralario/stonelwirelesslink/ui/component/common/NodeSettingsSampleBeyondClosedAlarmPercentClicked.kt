/*
 * An object that is itself a () -> Unit and does nothing when invoked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleBeyondClosedAlarmPercentClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
