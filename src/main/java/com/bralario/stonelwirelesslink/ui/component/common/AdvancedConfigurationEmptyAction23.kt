/*
 * A singleton no-argument function whose invoke has an empty body and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction23 : () -> Unit {
    override fun invoke() {}
}
