/*
 * Pairs a nullable raw diagnostic value with two boolean conditions.
 */
package com.bralario.stonelwirelesslink.data.model

data class DiagnosticStatus(
    val value: Int?,
    val valveFailedToReachOpen: Boolean,
    val weakTarget: Boolean
)
