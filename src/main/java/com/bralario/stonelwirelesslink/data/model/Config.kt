/*
 * Holds a device's baud settings and raw configuration, and decodes the advanced protocol bytes
 * into display strings and flags. Each getter recomputes from advProtocolConfig and yields null
 * when it is absent or too short.
 */
package com.bralario.stonelwirelesslink.data.model

import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_ESG_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_DISABLED_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_MAX_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_MIN_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PRIORITY_LOC

data class Config(
    val value: ByteArray?,
    val baud: Int,
    val pendingBaud: Int,
    val platformConfig: Int? = null,
    val protocolConfig: Int? = null,
    val advProtocolConfig: ByteArray? = null,
) {

    /**
     * Reverses the first three bytes and prints them as uppercase hex, e.g. bytes 01 02 03 give
     * "0x030201".
     */
    val profileID: String? get() = advProtocolConfig?.takeIf { it.size >= 3 }?.let {
        it.copyOfRange(0, 3).reversed().joinToString(prefix = "0x", separator = "") { b ->
            "%02X".format(b)
        }
    }

    val processDataWatchdog: String? get() = advProtocolConfig?.takeIf { it.size >= 5 }?.let {
        // Reads the byte unsigned; the disabled value is tested before the min/max range, so it is
        // never reported as Invalid.
        it[CONFIG_ASI5_PDWDOG_LOC].toUByte().toInt().let { value ->
            when {
                value == CONFIG_ASI5_PDWDOG_DISABLED_VAL -> "Disabled"
                value < CONFIG_ASI5_PDWDOG_MIN_VAL || value > CONFIG_ASI5_PDWDOG_MAX_VAL -> "Invalid"
                else -> value.toString()
            }
        }
    }

    val energySavingGroup: String? get() = advProtocolConfig?.takeIf { it.size >= 6 }?.let {
        // Unsigned values above 127, e.g. 0xC8 = 200, are Invalid; below that the signed toString
        // prints the same number.
        if (it[CONFIG_ASI5_ESG_LOC].toUByte().toInt() > Byte.MAX_VALUE) "Invalid"
        else it[CONFIG_ASI5_ESG_LOC].toString()
    }

    val isPriorityNode: Boolean? get() = advProtocolConfig?.takeIf { it.size >= 4 }?.let {
        it[CONFIG_ASI5_PRIORITY_LOC] > 0
    }

    /**
     * Yields the masked 0x8000 bit as an Int (0 or 0x8000), or null when platformConfig is null.
     */
    val isNotErrorOrIsNotAvailable get() = platformConfig?.and(0x8000)
}
