package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Calling it any number of times has the same empty effect.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$6` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
