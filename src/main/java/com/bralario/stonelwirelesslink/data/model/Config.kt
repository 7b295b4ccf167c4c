package com.bralario.stonelwirelesslink.data.model

data class Config(
    val value: ByteArray?,
    val baud: Int,
    val pendingBaud: Int,
    val platformConfig: Int? = null,
    val protocolConfig: Int? = null,
    val advProtocolConfig: ByteArray? = null,
) {

    /**
     * Bytes 0..2 are read least significant first: [0x01, 0x02, 0x0A] gives "0x0A0201".
     */
    val profileID: String? get() = advProtocolConfig?.takeIf { it.size >= 3 }?.let {
        it.copyOfRange(0, 3).reversed().joinToString(prefix = "0x", separator = "") { b ->
            "%02X".format(b)
        }
    }

    val processDataWatchdog: String? get() = advProtocolConfig?.takeIf { it.size >= 5 }?.let {
        // Byte 4 is read unsigned, so 0xFF is 255; 1 to 9 report "Invalid".
        it[4].toUByte().toInt().let { value ->
            when {
                value == 0 -> "Disabled"
                value < 10 || value > 255 -> "Invalid"
                else -> value.toString()
            }
        }
    }

    val energySavingGroup: String? get() = advProtocolConfig?.takeIf { it.size >= 6 }?.let {
        if (it[5].toUByte().toInt() > Byte.MAX_VALUE) "Invalid"
        else it[5].toString()
    }

    val isPriorityNode: Boolean? get() = advProtocolConfig?.takeIf { it.size >= 4 }?.let {
        it[3] > 0
    }

    /**
     * Yields the masked 0x8000 bit as an Int, not a Boolean; null without platformConfig.
     */
    val isNotErrorOrIsNotAvailable get() = platformConfig?.and(0x8000)
}
