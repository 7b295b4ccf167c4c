/*
 * Pairs a visibility flag with a callback to invoke on continue.
 */
package com.bralario.stonelwirelesslink.data.model

data class ForceCalibrateAlertContent(
    val isShowing: Boolean,
    val onContinue: () -> Unit
)
