package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Boolean handler that discards its input; any value is accepted.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$28` : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      // no-op
    }
  }
