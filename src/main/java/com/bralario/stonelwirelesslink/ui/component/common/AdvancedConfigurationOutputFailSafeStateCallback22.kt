/*
 * A singleton callback that accepts an OutputFailSafeState, ignores it and returns Unit without
 * doing anything.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState

object AdvancedConfigurationOutputFailSafeStateCallback22 : (OutputFailSafeState) -> Unit {
    override fun invoke(it: OutputFailSafeState) {}
}
