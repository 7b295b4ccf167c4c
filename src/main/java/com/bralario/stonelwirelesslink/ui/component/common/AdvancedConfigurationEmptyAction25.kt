/*
 * One shared object usable as a () -> Unit value; invoking it has no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction25 : () -> Unit {
    override fun invoke() {}
}
