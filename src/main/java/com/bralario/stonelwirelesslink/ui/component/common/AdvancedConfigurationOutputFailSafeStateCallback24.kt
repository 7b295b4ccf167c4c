/*
 * One shared callback object taking an OutputFailSafeState; the value is discarded and calling it
 * has no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState

object AdvancedConfigurationOutputFailSafeStateCallback24 : (OutputFailSafeState) -> Unit {
    override fun invoke(it: OutputFailSafeState) {}
}
