/*
 * An object that is a () -> Unit; calling it does nothing and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleDeviceNameDone : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
