package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Repeated calls behave identically and each one does nothing.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$4` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
