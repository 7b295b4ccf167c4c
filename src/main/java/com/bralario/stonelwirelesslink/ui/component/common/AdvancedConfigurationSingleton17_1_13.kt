/*
 * Singleton function object that takes a Boolean and ignores it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationSingleton17_1_13 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
