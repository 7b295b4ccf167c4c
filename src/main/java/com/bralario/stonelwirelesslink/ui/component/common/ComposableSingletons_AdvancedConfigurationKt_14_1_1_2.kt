package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Shared instance with an empty body; invoking it only returns Unit.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$2` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
