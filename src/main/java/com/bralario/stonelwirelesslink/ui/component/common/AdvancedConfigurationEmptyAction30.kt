/*
 * A singleton () -> Unit whose call does nothing, so passing it triggers no behaviour.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction30 : () -> Unit {
    override fun invoke() {}
}
