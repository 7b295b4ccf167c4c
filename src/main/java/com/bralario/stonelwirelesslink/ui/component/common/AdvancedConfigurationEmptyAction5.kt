/*
 * A no-argument function object with a single instance and an empty invoke.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction5 : () -> Unit {
    override fun invoke() {}
}
