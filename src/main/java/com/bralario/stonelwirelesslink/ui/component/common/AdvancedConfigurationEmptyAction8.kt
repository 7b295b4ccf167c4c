/*
 * A singleton function value of type () -> Unit whose invoke body is empty.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction8 : () -> Unit {
    override fun invoke() {}
}
