/*
 * One object usable as a no-argument function value; each call simply does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction33 : () -> Unit {
    override fun invoke() {}
}
