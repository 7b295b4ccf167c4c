package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Stateless; invoking it neither reads nor writes anything.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$8` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
