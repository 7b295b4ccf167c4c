package com.bralario.stonelwirelesslink.ui.component.common

/**
 * The body is empty, so invoking this has no side effects and cannot throw.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$1$29` : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
