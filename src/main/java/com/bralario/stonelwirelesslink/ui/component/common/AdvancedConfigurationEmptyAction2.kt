/*
 * A single shared object that acts as a no-argument function; calling it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
