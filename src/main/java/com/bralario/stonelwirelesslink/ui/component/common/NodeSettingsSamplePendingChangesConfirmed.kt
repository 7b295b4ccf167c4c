/*
 * A () -> Unit object that can be passed directly; calling it has no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSamplePendingChangesConfirmed : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
