/*
 * Provides a callback that takes a ValveState and ignores it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.ValveState

internal val PasteWarningSampleConfirm: ((ValveState) -> Unit) = {  }
