package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Holds no fields, so concurrent calls cannot interfere with each other.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$3` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
