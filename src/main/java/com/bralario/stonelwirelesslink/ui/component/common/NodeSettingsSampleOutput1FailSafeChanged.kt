/*
 * An object usable directly wherever a (OutputFailSafeState) -> Unit is expected; it ignores the
 * state it receives.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState

internal object NodeSettingsSampleOutput1FailSafeChanged : (OutputFailSafeState) -> Unit {
    override fun invoke(it: OutputFailSafeState) {
        // no-op
    }
}
