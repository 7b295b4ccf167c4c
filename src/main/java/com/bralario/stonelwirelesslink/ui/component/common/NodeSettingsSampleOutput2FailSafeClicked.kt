/*
 * An object that is itself a () -> Unit; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleOutput2FailSafeClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
