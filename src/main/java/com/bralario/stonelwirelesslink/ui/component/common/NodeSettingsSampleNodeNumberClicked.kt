/*
 * An object that is a () -> Unit; invoking it has no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleNodeNumberClicked : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
