/*
 * An object that is a () -> Unit; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleWirelessLinkControlFailSafeClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
