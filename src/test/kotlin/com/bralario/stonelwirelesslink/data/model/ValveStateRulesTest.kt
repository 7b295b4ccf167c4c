package com.bralario.stonelwirelesslink.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.computeSolenoidStates
import unnamed.toAddress
import unnamed.toGeneralStatus
import unnamed.toOutputStatus

class ValveStateRulesTest {

    @Test
    fun lockRulesFollowTheGeneralStatusBits() {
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
        fun formatted(type: Int) = ValveState(deviceTypeNum = type, address = 5, upperAddress = 65).formattedAddress
        assertEquals("5A", formatted(3))   // DeviceNet
        assertEquals("5A", formatted(2))   // AS-i extended
        assertEquals("5", formatted(1))    // AS-i standard drops the suffix
        assertEquals("5", formatted(12))   // AS-i 5
        assertEquals("", formatted(13))    // IO-Link has no bus address
        val bytes = byteArrayOf(0x34, 0x12)
        assertEquals(Pair(0x34, 0x12), bytes.toAddress(isASI5 = false))
        assertEquals(Pair(0x1234, 0x1234), bytes.toAddress(isASI5 = true))
    }

    @Test
    fun hasBeenForcedComparesOnlyTheForceFlags() {
        val idle = ValveState(generalStatus = 0x2.toGeneralStatus(), outputStatus = 0.toOutputStatus())
        val initial = idle.computeSolenoidStates()
        assertFalse(idle.hasBeenForced(initial))
        assertFalse(idle.copy(outputStatus = 0x3.toOutputStatus()).hasBeenForced(initial))
        assertTrue(idle.copy(outputStatus = 0x101.toOutputStatus()).hasBeenForced(initial))
        assertTrue(idle.copy(outputStatus = 0x200.toOutputStatus()).hasBeenForced(initial))
    }
}
