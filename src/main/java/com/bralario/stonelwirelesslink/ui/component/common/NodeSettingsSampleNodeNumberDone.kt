/*
 * A () -> Unit object passed as is; calling it does nothing at all.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSampleNodeNumberDone : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
