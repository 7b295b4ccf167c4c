/*
 * An object usable as a () -> Unit that does nothing when invoked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object NodeSettingsSamplePendingChangesDiscarded : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
