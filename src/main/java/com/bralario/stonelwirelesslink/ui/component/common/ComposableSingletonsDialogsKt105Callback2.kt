package com.bralario.stonelwirelesslink.ui.component.common

/**
 * Dismiss handler for the override-control dialog. It has an empty body and one shared instance.
 */
internal object ComposableSingletonsDialogsKt105Callback2 : Function0<Unit> {
  override fun invoke() {
  }
}
