/*
 * Groups a nullable raw value with five position and auxiliary input flags.
 */
package com.bralario.stonelwirelesslink.data.model

data class InputStatus(
    val value: Int?,
    val openPosition: Boolean,
    val closedPosition: Boolean,
    val auxInput1: Boolean,
    val intermediatePosition: Boolean,
    val auxInput2: Boolean
)
