package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Discards the Boolean; callers see no change after calling it.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$30` : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
