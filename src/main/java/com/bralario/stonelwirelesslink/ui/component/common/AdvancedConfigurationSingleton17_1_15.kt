package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Singleton no-argument function object whose invoke does nothing, usable as a callback.
 */
object AdvancedConfigurationSingleton17_1_15 : () -> Unit {
    override fun invoke() {}
}
