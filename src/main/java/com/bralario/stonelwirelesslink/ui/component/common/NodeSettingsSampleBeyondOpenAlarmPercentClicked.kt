/*
 * An object that is itself a () -> Unit; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleBeyondOpenAlarmPercentClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
