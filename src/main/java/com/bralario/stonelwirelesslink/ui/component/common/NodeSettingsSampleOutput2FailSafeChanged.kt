/*
 * Implements (OutputFailSafeState) -> Unit as an object, so it is passed as is and discards every
 * state it receives.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState

internal object NodeSettingsSampleOutput2FailSafeChanged : (OutputFailSafeState) -> Unit {
    override fun invoke(it: OutputFailSafeState) {
        // no-op
    }
}
