/*
 * A shared no-op action: invoking it takes no arguments and does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction7 : () -> Unit {
    override fun invoke() {}
}
