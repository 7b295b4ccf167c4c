/*
 * A () -> Unit object, passed as is; invoking it changes nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleDeviceNameClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
