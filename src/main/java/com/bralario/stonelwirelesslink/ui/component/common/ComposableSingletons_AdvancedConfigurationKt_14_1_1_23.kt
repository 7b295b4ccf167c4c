package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Shared stateless callback; calling it never changes any state.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$23` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
