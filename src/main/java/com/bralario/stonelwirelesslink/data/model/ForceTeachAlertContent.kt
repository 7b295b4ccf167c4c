/*
 * Couples the alert's showing state with its continue-time callback function.
 */
package com.bralario.stonelwirelesslink.data.model

data class ForceTeachAlertContent(
    val isShowing: Boolean,
    val onContinue: () -> Unit
)
