/*
 * A singleton action with an empty invoke, so every call is a no-op.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object AdvancedConfigurationEmptyAction32 : () -> Unit {
    override fun invoke() {}
}
