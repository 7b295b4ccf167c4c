/*
 * A stateless no-argument callback object; each invocation returns without doing anything.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal object ScreenSampleOutputFailSafeClicked : () -> Unit {
    override fun invoke() {
      // no-op
    }
  }
