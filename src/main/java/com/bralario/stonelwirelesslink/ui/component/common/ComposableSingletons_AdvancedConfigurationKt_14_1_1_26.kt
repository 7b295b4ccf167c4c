package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Ignores both true and false; nothing is recorded or forwarded.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$26` : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
