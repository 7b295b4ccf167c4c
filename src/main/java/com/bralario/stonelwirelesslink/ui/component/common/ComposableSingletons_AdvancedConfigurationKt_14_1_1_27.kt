package com.bralario.stonelwirelesslink.ui.component.common

/**
 * One stateless instance serves every caller, with no per-use allocation.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$27` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
