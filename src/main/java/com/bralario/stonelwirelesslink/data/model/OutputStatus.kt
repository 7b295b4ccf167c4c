/*
 * Holds an output's nullable value plus state and drive-source flags for two solenoids.
 */
package com.bralario.stonelwirelesslink.data.model

data class OutputStatus(
    val value: Int?,
    val sol1State: Boolean,
    val sol2State: Boolean,
    val sol1DriveSource: Boolean,
    val sol2DriveSource: Boolean,
)
