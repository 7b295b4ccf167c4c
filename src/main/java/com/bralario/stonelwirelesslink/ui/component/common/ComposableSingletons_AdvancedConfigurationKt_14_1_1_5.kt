package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Takes a Boolean but never reads it.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$5` : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
