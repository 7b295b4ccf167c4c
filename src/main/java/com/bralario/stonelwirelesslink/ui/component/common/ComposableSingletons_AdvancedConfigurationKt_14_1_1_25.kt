package com.bralario.stonelwirelesslink.ui.component.common

/**
 * A single shared instance; invoking it does nothing and returns Unit.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$25` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
