/*
 * A no-argument function object with one shared instance; its invoke body is empty.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction3 : () -> Unit {
    override fun invoke() {}
}
