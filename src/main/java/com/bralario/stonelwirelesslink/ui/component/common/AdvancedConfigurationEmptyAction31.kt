/*
 * A shared no-argument function object; invoking it performs no work and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction31 : () -> Unit {
    override fun invoke() {}
}
