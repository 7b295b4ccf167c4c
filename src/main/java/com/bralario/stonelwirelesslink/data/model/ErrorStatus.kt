/*
 * Carries one device status snapshot: a raw integer value that may be null, plus twenty-four
 * boolean flags for faults and operating states, each set on its own.
 */
package com.bralario.stonelwirelesslink.data.model

/**
 * As a data class, equality and hashCode cover the value and every flag, so readings differing in
 * one flag compare unequal.
 */
data class ErrorStatus(
    val value: Int?,
    val outputShorted: Boolean,
    val internalSensorFault: Boolean,
    val noMagnetDetected: Boolean,
    val busProtocolError: Boolean,
    val majorDeviceNetFault: Boolean,
    val minorDeviceNetFault: Boolean,
    val deviceNetTimedOut: Boolean,
    val pendingDeviceNetChange: Boolean,
    val duplicateAddress: Boolean,
    val busOffFault: Boolean,
    val noDataExchange: Boolean,
    val calibrating: Boolean,
    val notCalibrated: Boolean,
    val inputError: Boolean,
    val outputLoopError: Boolean,
    val openSignalShorted: Boolean,
    val closedSignalShorted: Boolean,
    val thermalShutdownError: Boolean,
    val lowSupplyVoltage: Boolean,
    val memoryCorruption: Boolean,
    val energySavingActive: Boolean,
    val pendingConfiguration: Boolean,
    val failedConfigUpdate: Boolean,
    val linkDown: Boolean
)
