/*
 * Holds a nullable raw status integer beside seven boolean flags, with value-based equality and
 * copy.
 */
package com.bralario.stonelwirelesslink.data.model

data class GeneralStatus(
    val value: Int?,
    val error: Boolean,
    val overrideUnlocked: Boolean,
    val isWinking: Boolean,
    val newAddressAvailable: Boolean,
    val newConfigurationAvailable: Boolean,
    val nonCriticalUnlocked: Boolean,
    val spiErrorOccurred: Boolean
)
