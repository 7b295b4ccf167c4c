/*
 * Provides a no-argument callback that does nothing when invoked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val PasteWarningSampleDismiss: (() -> Unit) = {  }
