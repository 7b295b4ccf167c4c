/*
 * A shared callback taking an OutputFailSafeState; invoke receives the state, discards it, and
 * changes nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState

internal object ScreenSampleOutputFailSafeChanged : (OutputFailSafeState) -> Unit {
    override fun invoke(it: OutputFailSafeState) {
      // no-op
    }
  }
