/*
 * Pairs a visibility flag with an onContinue callback that takes no arguments and returns nothing.
 */
package com.bralario.stonelwirelesslink.data.model

data class PendingDataAlertContent(
    val isShowing: Boolean,
    val onContinue: () -> Unit,
)
