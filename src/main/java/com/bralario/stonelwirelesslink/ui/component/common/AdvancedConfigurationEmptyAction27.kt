/*
 * A singleton function taking no arguments; each call returns immediately without doing anything.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction27 : () -> Unit {
    override fun invoke() {}
}
