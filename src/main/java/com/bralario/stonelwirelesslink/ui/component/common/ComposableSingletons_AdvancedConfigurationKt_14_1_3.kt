package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Empty action; calling it leaves all state unchanged.
 */
internal object `ComposableSingletons$AdvancedConfigurationKt$14$1$3` : () -> Unit {
  override fun invoke() {
    // no-op
  }
}
