/*
 * A singleton () -> Unit; calling it changes no state and produces no output.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction4 : () -> Unit {
    override fun invoke() {}
}
