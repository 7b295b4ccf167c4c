/*
 * Checks the pure rules that ValveState and the parameter helpers apply to raw valve values, with
 * no Bluetooth involved. Each test builds states from literal status words or byte arrays and
 * asserts the derived flags, the formatted addresses, the CSV round trip or the transposed bytes,
 * so each expected value can be traced by hand.
 */
package com.bralario.stonelwirelesslink.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.computeSolenoidStates
import unnamed.toAddress
import unnamed.toGeneralStatus
import unnamed.toOutputStatus
import unnamed.transposeParametersASi5ToIOLink
import unnamed.transposeParametersIOLinkToASi5

/**
 * No runner or rules are needed, since every call here is plain JVM code.
 */
class ValveStateRulesTest {

    @Test
    fun lockRulesFollowTheGeneralStatusBits() {
        // The general status 0x1 locks the device in both senses; 0x2 unlocks it fully; 0x20
        // counts only as fully unlocked, not unlocked; a state with no status counts as neither.
        val locked = ValveState(generalStatus = 0x1.toGeneralStatus())
        assertFalse(locked.isDeviceUnlocked())
        assertFalse(locked.isDeviceFullyUnlocked())
        val overridden = ValveState(generalStatus = 0x2.toGeneralStatus())
        assertTrue(overridden.isDeviceUnlocked())
        assertTrue(overridden.isDeviceFullyUnlocked())
        val nonCritical = ValveState(generalStatus = 0x20.toGeneralStatus())
        assertFalse(nonCritical.isDeviceUnlocked())
        assertTrue(nonCritical.isDeviceFullyUnlocked())
        assertFalse(ValveState().isDeviceFullyUnlocked())
    }

    @Test
    fun addressIsDecodedPerBusType() {
        // The same address 5 and upper address 65 are formatted for each bus type number; upper
        // address 65 shows as the suffix A where the bus keeps one.
        fun formatted(type: Int) = ValveState(deviceTypeNum = type, address = 5, upperAddress = 65).formattedAddress
        assertEquals("5A", formatted(3))   // DeviceNet
        assertEquals("5A", formatted(2))   // AS-i extended
        assertEquals("5", formatted(1))    // AS-i standard drops the suffix
        assertEquals("5", formatted(12))   // AS-i 5
        assertEquals("", formatted(13))    // IO-Link has no bus address
        val bytes = byteArrayOf(0x34, 0x12)
        // The same two bytes give two separate values (0x34, 0x12) on other buses, but one
        // little-endian value, 0x1234, in both slots on AS-i 5.
        assertEquals(Pair(0x34, 0x12), bytes.toAddress(isASI5 = false))
        assertEquals(Pair(0x1234, 0x1234), bytes.toAddress(isASI5 = true))
    }

    @Test
    fun hasBeenForcedComparesOnlyTheForceFlags() {
        val idle = ValveState(generalStatus = 0x2.toGeneralStatus(), outputStatus = 0.toOutputStatus())
        // The baseline comes from the idle output status of 0.
        val initial = idle.computeSolenoidStates()
        assertFalse(idle.hasBeenForced(initial))
        // 0x3 sets only the low bits and is not forced, while 0x101 and 0x200, which set bit 8 or
        // bit 9, both are.
        assertFalse(idle.copy(outputStatus = 0x3.toOutputStatus()).hasBeenForced(initial))
        assertTrue(idle.copy(outputStatus = 0x101.toOutputStatus()).hasBeenForced(initial))
        assertTrue(idle.copy(outputStatus = 0x200.toOutputStatus()).hasBeenForced(initial))
    }

    @Test
    fun csvRowReadsBackItsDesignator() {
        // The designator's colon and space must survive toCsv and fromCsv unchanged.
        val row = ValveState(tag = "ASI5-3", modelNumber = "AN33A02-A51", deviceDesignator = "003:Valve 3").toCsv()
        assertEquals("003:Valve 3", ValveState.fromCsv(row).deviceDesignator)
    }

    @Test
    fun radioFailSafeMovesBetweenTheIoLinkAndAsi5Bytes() {
        // IO-Link keeps it at bit 6 of bytes 6 and 8, AS-i 5 at bit 7 of bytes 7 and 9.
        val ioLink = ByteArray(25).apply { this[3] = 1; this[6] = 0x41; this[8] = 0x40 }
        // Byte 6, 0x41, loses bit 6 to become 0x01, while the starting AS-i bytes 0x05 and 0x03
        // gain bit 7 to become 0x85 and 0x83, and byte 8, 0x40, becomes 0x00.
        val asi5 = transposeParametersIOLinkToASi5(ioLink, ByteArray(25).apply { this[7] = 0x05; this[9] = 0x03 })
        assertEquals(listOf(0x01, 0x85, 0x00, 0x83), (6..9).map { asi5[it].toInt() and 0xFF })
        // On the way back, bit 6 is set again in bytes 6 and 8, giving 0x45 and 0x40.
        val back = transposeParametersASi5ToIOLink(asi5, ByteArray(25).apply { this[6] = 0x04 })
        assertEquals(listOf(0x45, 0x40), listOf(6, 8).map { back[it].toInt() and 0xFF })
    }
}
