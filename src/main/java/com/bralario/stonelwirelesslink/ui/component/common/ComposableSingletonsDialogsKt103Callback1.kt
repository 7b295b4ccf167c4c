package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Confirm handler for the reset-count dialog. It is empty, so confirming changes no count.
 */
internal object ComposableSingletonsDialogsKt103Callback1 : Function0<Unit> {
  override fun invoke() {
  }
}
