/*
 * Holds one snapshot of a valve device and derives display values from it. The snapshot covers
 * connection flags, identity and address data, status registers, stroke, temperature and cycle
 * figures, and a raw protocolParameters byte array. The four force-button values are computed once
 * in init from the general and output status bits. Every other derived value is recomputed on each
 * read by getters that decode little-endian fields, alarm bits and fail-safe mode/value byte pairs
 * from protocolParameters, and they return null when that array is missing or too short.
 * deviceTypeNum feeds the family checks, which choose the address format and gate the
 * reversed-position rule used by positionStatus. toCsv writes one 31-column row, and fromCsv reads
 * back only a few of those columns.
 */
package com.bralario.stonelwirelesslink.data.model

import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.ASI5.PARAM_ASI5_OUTPUT_SUB_MODE_LSB_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.ASI5.PARAM_ASI5_OUTPUT_SUB_MODE_MSB_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.ASI5.PARAM_ASI5_OUTPUT_SUB_VALU_LSB_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.ASI5.PARAM_ASI5_OUTPUT_SUB_VALU_MSB_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.IOL.PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.IOL.PARAM_IOL_OUTPUT_SUB_MODE_LSB_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.IOL.PARAM_IOL_OUTPUT_SUB_VALU_LSB_LOC
import com.bralario.stonelwirelesslink.data.Constants.Flag.Status.OUT1_OVR_FLAG
import com.bralario.stonelwirelesslink.data.Constants.Flag.Status.OUT2_OVR_FLAG
import com.bralario.stonelwirelesslink.data.Constants.Flag.Status.READOUT1_FLAG
import com.bralario.stonelwirelesslink.data.Constants.Flag.Status.READOUT2_FLAG
import com.bralario.stonelwirelesslink.ui.component.device.ExpeditorPositionStatus
import com.bralario.stonelwirelesslink.ui.component.device.PositionStatus
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.byteArrayToHexString
import unnamed.computeSolenoidStates
import unnamed.escapeCsv
import unnamed.modelNumberContainsString
import unnamed.parseCsvLine
import unnamed.unescapeCsv

/**
 * Every constructor property has a default, so callers build partial states and change them with
 * copy(). Because this is a data class, equals and hashCode compare the ByteArray properties
 * (protocolParameters, deviceId, controllerId) by reference, not by content.
 */
data class ValveState(
    // -----------------------------------------------------------------
    // Connection state
    // -----------------------------------------------------------------
    val flags: DeviceFlags = DeviceFlags(),
    val deviceUUID: String? = null,
    val deviceRSSI: Int? = null,
    val isInitialized: Boolean = false,
    val isConnected: Boolean = false,
    val isConnectable: Boolean = false,
    val isOutOfRange: Boolean = false,
    val outForceIsActive: Boolean = false,
    // -----------------------------------------------------------------
    // Device info
    // -----------------------------------------------------------------
    val address: Int? = null,
    val upperAddress: Int? = null,
    val tag: String? = null,
    val modelNumber: String? = null,
    val serialNumber: String? = null,
    val description: String? = null,
    val additionalInfo: String? = null,
    val config: Config? = null,
    val deviceDesignator: String? = null,
    val protocolParameters: ByteArray? = null,

    // -----------------------------------------------------------------
    // General Status
    // -----------------------------------------------------------------

    val deviceTypeNum: Int? = null,
    val generalStatus: GeneralStatus? = null,
    val inputStatus: InputStatus? = null,
    val outputStatus: OutputStatus? = null,
    val errorStatus: ErrorStatus? = null,
    val diagnosticStatus: DiagnosticStatus? = null,
    val hostStatus: HostStatus? = null,
    val deviceId: ByteArray? = null,
    val controllerId: ByteArray? = null,

    // -----------------------------------------------------------------
    // Position State
    // -----------------------------------------------------------------

    val closedToOpenStrokeCurrent: Int? = null,

    val openToClosedStrokeCurrent: Int? = null,

    val closedBreakCurrent: Int? = null,

    val openBreakCurrent: Int? = null,

    val closedToOpenStrokeBaseline: Int? = null,

    val openToClosedStrokeBaseline: Int? = null,

    val closedBreakBaseline: Int? = null,

    val openBreakBaseline: Int? = null,

    val moduleInfo: String? = null,

    /** 4-20mA input. */
    val fourToTwentyInput: Int? = null,

    /** Feedback position input.*/
    val positionInput: Int? = null,

    /** Temperature offset. */
    val tempOffset: Short? = null,

    /** Cycle count. */
    val cycleCount: Int? = null,

    /** Lifetime cycle count. */
    val lifetimeCycleCount: Int? = null,

    /** Last temperature recorded.  */
    val lastTemperature: Double? = null,

    /** Last maximum temperature recorded.  */
    val lastMaxTemperature: Double? = null,

    /** Last min temperature recorded.  */
    val lastMinTemperature: Double? = null,

    /** Lifetime maximum temperature recorded.  */
    val lifetimeMaxTemperature: Double? = null,

    /** Lifetime min temperature recorded.  */
    val lifetimeMinTemperature: Double? = null,

    /** Device date code. */
    val dateCode: String? = null,

    val expeditorOverrideInput: Int? = null,
) {

    // Pairs the indicator for each of the two solenoids, as returned by computeSolenoidStates and
    // passed back into hasBeenForced as the earlier snapshot.
    data class SolenoidStates(
        val solenoid1: ForceOnOffIndicator,
        val solenoid2: ForceOnOffIndicator,
    )

    // All properties are var, so an instance can be changed after it is built. Data-class equality
    // and hashCode always follow the current values.
    data class ForceOnOffIndicator(
        var isVisible: Boolean = false,
        var showAsOutput: Boolean = false,
        var isForceOnOffVisible: Boolean = false,
        /**
         * Whether this solenoid is currently forced on.
         */
        var isForcedOn: Boolean = false,
        /**
         * Whether this solenoid is currently forced off.
         */
        var isForcedOff: Boolean = false,
        var isIndicatorEnabled: Boolean = false,
    )

    // These four are set only in init below and never change afterwards. A state with different
    // status values therefore needs a new instance, for example through copy().
    val forceSolenoidOneOffValue: Int?
    val forceSolenoidOneOnValue: Int?
    val forceSolenoidTwoOffValue: Int?
    val forceSolenoidTwoOnValue: Int?

    // Each value is null without a non-zero general status, 0 when the matching force is
    // already active, and otherwise 1 (off buttons) or 2 (on buttons).
    init {
        /**
         * A null or zero general status value makes all four results null.
         */
        val generalStatus = this.generalStatus?.value
        /**
         * A missing output status counts as 0, so no override flag is seen: off buttons get 1 and
         * on buttons get 2.
         */
        val output = this.outputStatus?.value ?: 0

        /**
         * Solenoid one, off button. Example: OUT1_OVR_FLAG set and READOUT1_FLAG clear gives 0.
         * Both flags set gives 1, and the override flag clear also gives 1.
         */
        forceSolenoidOneOffValue =
            if (generalStatus == null || generalStatus == 0) {
                null
            } else run {
                if ((output and OUT1_OVR_FLAG) != 0) {
                    // currently valid forces
                    if ((output and READOUT1_FLAG) == 0) {
                        0
                    } else {
                        1
                    }
                } else {
                    // no forces active
                    1
                }
            }

        /**
         * Solenoid one, on button, with the mirror logic. Override flag set and readout clear
         * gives 2, both set gives 0, and override clear gives 2.
         */
        forceSolenoidOneOnValue =
            if (generalStatus == null || generalStatus == 0) {
                null
            } else run {
                if ((output and OUT1_OVR_FLAG) != 0) {
                    // currently valid forces
                    if ((output and READOUT1_FLAG) == 0) {
                        2
                    } else {
                        0
                    }
                } else {
                    2
                }
            }

        /**
         * The single combined condition gives the same table as solenoid one's off button: 0 only
         * when OUT2_OVR_FLAG is set and READOUT2_FLAG is clear, otherwise 1.
         */
        forceSolenoidTwoOffValue =
            if (generalStatus == null || generalStatus == 0) {
                null
            } else run {
                if ((output and OUT2_OVR_FLAG) != 0 && (output and READOUT2_FLAG) == 0) {
                    0
                } else {
                    1
                }
            }

        /**
         * Solenoid two, on button. Override set and readout clear gives 2, both set gives 0, and
         * override clear gives 2.
         */
        forceSolenoidTwoOnValue =
            if (generalStatus == null || generalStatus == 0) {
                null
            } else run {
                if ((output and OUT2_OVR_FLAG) != 0) {
                    if ((output and READOUT2_FLAG) == 0) {
                        2
                    } else {
                        0
                    }
                } else {
                    2
                }
            }
    }

    // Recomputes the indicators through computeSolenoidStates and returns true if any of the four
    // isForcedOn/isForcedOff flags differs from the earlier snapshot. Visibility and enable flags
    // are not compared, so a change only in them returns false.
    fun hasBeenForced(initialState: SolenoidStates) : Boolean {
        val solenoidStates = computeSolenoidStates()
        return solenoidStates.solenoid1.isForcedOn != initialState.solenoid1.isForcedOn
                || solenoidStates.solenoid1.isForcedOff != initialState.solenoid1.isForcedOff
                || solenoidStates.solenoid2.isForcedOn != initialState.solenoid2.isForcedOn
                || solenoidStates.solenoid2.isForcedOff != initialState.solenoid2.isForcedOff
    }

    // Reads an unsigned 16-bit little-endian value from bytes 18 (low) and 19 (high), so the array
    // needs at least 20 bytes. Example: bytes 0xB8 and 0x0B give 3000, shown as "3.00s".
    val openToClosedMaximum: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 20) {
            return null;
        }
        // The and(0xFF) masks stop negative bytes from sign-extending. Without them, 0xB8 would
        // become -72 and corrupt the high bits.
        val value = (protocolParameters[19].toInt().and(0xFF) shl 8) or
                (protocolParameters[18].toInt().and(0xFF))
        // 0 means "Disabled" and 60001 up to 65535 (the full 16-bit ceiling) means "Invalid".
        // Everything else is milliseconds divided by 1000, formatted with two decimals in the
        // default locale.
        return when (value) {
            0 -> "Disabled"
            in 60001..65535 -> "Invalid"
            else -> String.format("%2.2fs", value / 1000.0)
        }
    }

    // Same bytes as openToClosedMaximum, returned as the raw count without the Disabled/Invalid
    // mapping or the division by 1000.
    val rawOpenToClosedMaximum: Double? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 20) {
            return null;
        }
        val value = (protocolParameters[19].toInt().and(0xFF) shl 8) or
                (protocolParameters[18].toInt().and(0xFF))
        return value.toDouble()
    }

    // Same decoding and text rules as openToClosedMaximum, using bytes 20 and 21, so at least 22
    // bytes are needed.
    val openToClosedMinimum: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 22) {
            return null;
        }
        val value = (protocolParameters[21].toInt().and(0xFF) shl 8) or
                (protocolParameters[20].toInt().and(0xFF))
        return when (value) {
            0 -> "Disabled"
            in 60001..65535 -> "Invalid"
            else -> String.format("%2.2fs", value / 1000.0)
        }
    }

    val rawOpenToClosedMinimum: Double? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 22) {
            return null;
        }
        val value = (protocolParameters[21].toInt().and(0xFF) shl 8) or
                (protocolParameters[20].toInt().and(0xFF))
        return value.toDouble()
    }

    // Same decoding and text rules, using bytes 16 (low) and 17 (high), so at least 18 bytes are
    // needed.
    val closedToOpenMinimum: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 18) {
            return null;
        }
        val value = (protocolParameters[17].toInt().and(0xFF) shl 8) or
                (protocolParameters[16].toInt().and(0xFF))
        return when (value) {
            0 -> "Disabled"
            in 60001..65535 -> "Invalid"
            else -> String.format("%2.2fs", value / 1000.0)
        }
    }

    val rawClosedToOpenMinimum: Double? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 18) {
            return null;
        }
        val value = (protocolParameters[17].toInt().and(0xFF) shl 8) or
                (protocolParameters[16].toInt().and(0xFF))
        return value.toDouble()
    }

    // Same decoding and text rules, using bytes 14 (low) and 15 (high), so at least 16 bytes are
    // needed. Each raw counterpart reads the same two bytes and skips the text mapping.
    val closedToOpenMaximum: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 16) {
            return null;
        }
        val value = (protocolParameters[15].toInt().and(0xFF) shl 8) or
                (protocolParameters[14].toInt().and(0xFF))
        return when (value) {
            0 -> "Disabled"
            in 60001..65535 -> "Invalid"
            else -> String.format("%2.2fs", value / 1000.0)
        }
    }

    val rawClosedToOpenMaximum: Double? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 16) {
            return null;
        }
        val value = (protocolParameters[15].toInt().and(0xFF) shl 8) or
                (protocolParameters[14].toInt().and(0xFF))
        return value.toDouble()
    }

    // Reads the single byte 23. 0 gives "Disabled", values 4 through 10 give text such as "7%",
    // and anything else gives "Invalid".
    val beyondClosedAlarmPercent: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 24) {
            return null
        }
        // toInt here is not masked, so bytes of 0x80 and above become negative and fall into the
        // "Invalid" branch.
        val value = protocolParameters[23].toInt()
        return when (value) {
            0 -> "Disabled"
            !in 4..10 -> "Invalid"
            else -> "$value%"
        }
    }

    // Returns byte 23 as a signed Int with no range check. Callers that need the Disabled/Invalid
    // rules must apply them themselves.
    val rawBeyondClosedAlarmPercent: Int? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 24) {
            return null
        }
        return protocolParameters[23].toInt()
    }

    // Same rules as beyondClosedAlarmPercent, using byte 22, so at least 23 bytes are needed.
    val beyondOpenAlarmPercent: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 23) {
            return null
        }
        val value = protocolParameters[22].toInt()
        return when (value) {
            0 -> "Disabled"
            !in 4..10 -> "Invalid"
            else -> "$value%"
        }
    }

    val rawBeyondOpenAlarmPercent: Int? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 23) {
            return null
        }
        return protocolParameters[22].toInt()
    }

    // Reads an unsigned 32-bit little-endian count from bytes 10 to 13. 0 shows "Disabled", and
    // any other value is formatted with the default locale's grouping, e.g. 1234567 as "1,234,567"
    // in an English locale.
    val cycleCountAlarmThreshold: String? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 14) {
            return null
        }
        // Widening to Long before shifting keeps values of 2^31 and above positive. A 24-bit shift
        // on an Int would make them negative.
        val value = (protocolParameters[13].toLong().and(0xFF) shl 24) or
                (protocolParameters[12].toLong().and(0xFF) shl 16) or
                (protocolParameters[11].toLong().and(0xFF) shl 8) or
                protocolParameters[10].toLong().and(0xFF)
        return when (value) {
            0L -> "Disabled"
            else -> NumberFormat.getInstance().apply { maximumFractionDigits = 0 }.format(
                value
            )
        }
    }

    // Uses the ASI5 mode and value bytes at their MSB locations. Mode bit 0x80 clear gives HOLD.
    // When that bit is set, value bit 0x80 set gives OFF and clear gives ON, the reverse of the
    // output getters below.
    val asi5WirelessLinkRadioFailSafeState: WirelessLinkRadioFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 10) {
            return null
        }
        // Each ASI5 fail-safe getter checks for at least 10 bytes before indexing with these
        // location constants.
        val valid = protocolParameters[PARAM_ASI5_OUTPUT_SUB_MODE_MSB_LOC].toInt()
        val state = protocolParameters[PARAM_ASI5_OUTPUT_SUB_VALU_MSB_LOC].toInt()
        return when {
            valid and 0x80 != 0 -> when {
                state and 0x80 != 0 -> WirelessLinkRadioFailSafeState.OFF
                else -> WirelessLinkRadioFailSafeState.ON
            }
            else -> WirelessLinkRadioFailSafeState.HOLD
        }
    }

    // IO-Link variant, checking for at least 9 bytes. It reads the LSB mode and value bytes and
    // tests bit 0x40 rather than 0x80. A set bit means configured, and a set value bit means OFF.
    val ioLinkWirelessLinkRadioFailSafeState: WirelessLinkRadioFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 9) {
            return null
        }
        val valid = protocolParameters[PARAM_IOL_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_IOL_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            valid and 0x40 != 0 -> when {
                state and 0x40 != 0 -> WirelessLinkRadioFailSafeState.OFF
                else -> WirelessLinkRadioFailSafeState.ON
            }
            else -> WirelessLinkRadioFailSafeState.HOLD
        }
    }

    // Uses the ASI5 LSB mode and value bytes with bit 0x80. A clear mode bit gives HOLD, a set
    // value bit gives UNLOCKED and a clear one gives LOCKED.
    val asi5WirelessLinkControlFailSafeState: WirelessLinkControlFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 10) {
            return null
        }
        val valid = protocolParameters[PARAM_ASI5_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_ASI5_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            valid and 0x80 != 0 -> when {
                state and 0x80 != 0 -> WirelessLinkControlFailSafeState.UNLOCKED
                else -> WirelessLinkControlFailSafeState.LOCKED
            }
            else -> WirelessLinkControlFailSafeState.HOLD
        }
    }

    // IO-Link control state. It reads the same LSB bytes as the IO-Link radio state, but tests bit
    // 0x80 where the radio state tests 0x40.
    val ioLinkWirelessLinkControlFailSafeState: WirelessLinkControlFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 9) {
            return null
        }
        val valid = protocolParameters[PARAM_IOL_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_IOL_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            // A set value bit means UNLOCKED, the reverse of the radio getters, where a set value
            // bit means OFF.
            valid and 0x80 != 0 -> when {
                state and 0x80 != 0 -> WirelessLinkControlFailSafeState.UNLOCKED
                else -> WirelessLinkControlFailSafeState.LOCKED
            }
            else -> WirelessLinkControlFailSafeState.HOLD
        }
    }

    // Output two uses bit 0x2 of the ASI5 LSB mode/value pair. Mode bit clear gives HOLD.
    // Otherwise a set value bit gives ON, so mode 0x02 with value 0x02 gives ON and with value
    // 0x00 gives OFF.
    val asi5OutputTwoFailSafeState: OutputFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 10) {
            return null
        }
        val valid = protocolParameters[PARAM_ASI5_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_ASI5_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            valid and 0x2 != 0 -> when {
                state and 0x2 != 0 -> OutputFailSafeState.ON
                else -> OutputFailSafeState.OFF
            }
            else -> OutputFailSafeState.HOLD
        }
    }

    // IO-Link counterpart of the output-two state, checking for at least 9 bytes and using bit 0x2
    // of the IO-Link LSB pair.
    val ioLinkOutputTwoFailSafeState: OutputFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 9) {
            return null
        }
        val valid = protocolParameters[PARAM_IOL_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_IOL_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            valid and 0x2 != 0 -> when {
                state and 0x2 != 0 -> OutputFailSafeState.ON
                else -> OutputFailSafeState.OFF
            }
            else -> OutputFailSafeState.HOLD
        }
    }

    // Output one uses bit 0x1 of the same ASI5 pair, sharing those bytes with output two and the
    // control state, which uses 0x80.
    val asi5OutputOneFailSafeState: OutputFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 10) {
            return null
        }
        val valid = protocolParameters[PARAM_ASI5_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_ASI5_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            valid and 0x1 != 0 -> when {
                state and 0x1 != 0 -> OutputFailSafeState.ON
                else -> OutputFailSafeState.OFF
            }
            else -> OutputFailSafeState.HOLD
        }
    }

    // IO-Link counterpart of the output-one state, using bit 0x1 of the IO-Link LSB pair.
    val ioLinkOutputOneFailSafeState: OutputFailSafeState? get() {
        if (protocolParameters == null) {
            return null;
        }
        if (protocolParameters.count() < 9) {
            return null
        }
        val valid = protocolParameters[PARAM_IOL_OUTPUT_SUB_MODE_LSB_LOC].toInt()
        val state = protocolParameters[PARAM_IOL_OUTPUT_SUB_VALU_LSB_LOC].toInt()
        return when {
            valid and 0x1 != 0 -> when {
                state and 0x1 != 0 -> OutputFailSafeState.ON
                else -> OutputFailSafeState.OFF
            }
            else -> OutputFailSafeState.HOLD
        }
    }

    // True when the first ':' in the designator sits at index 3, the same layout nodeNumber and
    // deviceName split on, or when the designator is empty. A null designator gives false.
    val useBihlWiedemannNodeNumberFormat: Boolean get() {
        if (deviceDesignator == null) {
            return false
        }
        return deviceDesignator.indexOf(':') == 3 || deviceDesignator.isEmpty()
    }

    // Returns a node number only for designators whose first colon is at index 3. The leading text
    // is parsed and zero-padded to three digits, e.g. "012:Pump" gives "012". Non-numeric text
    // such as "ab1:Pump" gives null.
    val nodeNumber: String? get() {
        return if (deviceDesignator == null || deviceDesignator.indexOf(':') != 3) {
            null
        } else {
            // The colon position check guarantees this prefix is exactly three characters. It is
            // trimmed nowhere, so " 12" fails to parse and yields null.
            val stringVal = deviceDesignator.split(":")[0]

            var intNodeNumber = stringVal.toIntOrNull()

            if (intNodeNumber != null) {
                String.format("%03d", intNodeNumber)
            } else {
                null
            }
        }
    }

    // Without a colon at index 3 the whole designator is the name. With one, only the text between
    // the first and second colon is used, so "012:a:b" gives "a" and "012:" gives "".
    val deviceName: String? get() {
        if (deviceDesignator == null) return null
        else {
            if (deviceDesignator.indexOf(':') != 3) {
                return deviceDesignator
            } else {
                return deviceDesignator.split(":")[1]
            }
        }
    }

    // Byte 24 holds six alarm flags, so all six getters need at least 25 bytes. Bits 0 to 5 are
    // closed, open, maximum temperature, minimum temperature, output one and output two.
    val outputOneForcedAlarm: Boolean? get() {
        if (protocolParameters == null) return null
        if (protocolParameters.count() < 25) {
            return null
        } else {
            // Shifting a sign-extended byte right and masking with 1 still isolates the wanted
            // bit, because only bits 0 to 7 come from the original byte.
            return (protocolParameters[24].toInt() shr 4) and 0x1 > 0
        }
    }

    val outputTwoForcedAlarm: Boolean? get() {
        if (protocolParameters == null) return null
        if (protocolParameters.count() < 25) {
            return null
        } else {
            return (protocolParameters[24].toInt() shr 5) and 0x1 > 0
        }
    }

    // Bit 3 of byte 24. For example, 0x08 sets only this alarm.
    val minimumDeviceTemperatureAlarm: Boolean? get() {
        if (protocolParameters == null) return null
        if (protocolParameters.count() < 25) {
            return null
        } else {
            return (protocolParameters[24].toInt() shr 3) and 0x1 > 0
        }
    }

    val maximumDeviceTemperatureAlarm: Boolean? get() {
        if (protocolParameters == null) return null
        if (protocolParameters.count() < 25) {
            return null
        } else {
            return (protocolParameters[24].toInt() shr 2) and 0x1 > 0
        }
    }

    // Bit 1 of byte 24.
    val failureToReachOpenAlarm: Boolean? get() {
        if (protocolParameters == null) return null
        if (protocolParameters.count() < 25) {
            return null
        } else {
            return (protocolParameters[24].toInt() shr 1) and 0x1 != 0
        }
    }

    // Bit 0 of byte 24.
    val failureToReachClosedAlarm: Boolean? get() {
        if (protocolParameters == null) return null
        if (protocolParameters.count() < 25) {
            return null
        } else {
            return (protocolParameters[24].toInt() and 0x1) != 0
        }
    }

    // Requires at least 4 bytes and compares the byte at PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC as a
    // signed value, so only 1 to 127 count as enabled.
    val enableFailSafeParameters: Boolean? get() {
        if (protocolParameters == null)
            return null
        return if (protocolParameters.count() < 4) {
            null
        } else {
            protocolParameters[PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC] > 0
        }
    }

    /**
     * Gets the current position status state of the actuator.
     * Returns whether the open or closed position is set, or if the position is unknown.
     */
    val positionStatus: PositionStatus get() {
        // A missing inputStatus counts as neither open nor closed.
        val isAtOpenPosition = inputStatus?.openPosition ?: false
        val isAtClosedPosition = inputStatus?.closedPosition ?: false

        // -32767 marks a position input without a valid reading
        val isUnknownPosition = if (positionInput == -32767) {
            true
        } else {
            // Operating is bit 0 of the general status and the error condition is bit 2 (0x4) of
            // the error status. When either status is null, the null comparison makes that part
            // false.
            val isOperating = generalStatus?.value?.and(1) == 1
            val isErrorBitSet = errorStatus?.value?.and(0x4) == 0x4

            isOperating && isErrorBitSet
        }

        return PositionStatus(
            isAtOpenPosition,
            isAtClosedPosition,
            isUnknownPosition,
            arePositionStatesReversed()
        )
    }

    // Expeditor devices report a third aux position from auxInput1. There is no unknown or
    // reversed flag here, unlike positionStatus.
    val expeditorPositionStatus: ExpeditorPositionStatus get() {
        val isAtOpenPosition = inputStatus?.openPosition ?: false
        val isAtClosedPosition = inputStatus?.closedPosition ?: false
        val isAtAuxPosition = inputStatus?.auxInput1 ?: false

        return ExpeditorPositionStatus(
            isAtOpenPosition,
            isAtClosedPosition,
            isAtAuxPosition
        )
    }

    // Only the override unlock flag counts here. A null generalStatus gives false.
    fun isDeviceUnlocked(): Boolean {
        return generalStatus?.overrideUnlocked == true
    }

    // True when either the override flag or the non-critical flag is set, so it is also true
    // whenever isDeviceUnlocked is.
    fun isDeviceFullyUnlocked(): Boolean {
        return generalStatus?.overrideUnlocked == true || generalStatus?.nonCriticalUnlocked == true
    }

    // Prefixes the hex digits with "0x", and returns an empty string rather than null when there
    // is no device ID.
    val formattedDeviceId: String get() {
        return deviceId?.let { "0x" + byteArrayToHexString(it) } ?: ""
    }

    // DeviceNet is checked first, then ASI, then ASI5. Any other family, including IO-Link and
    // unknown types, gets an empty string.
    val formattedAddress: String get() {
        return if (isDeviceNet) {
            getDeviceNetAddress()
        } else if (isASI) {
            getAsiAddress()
        } else if (isASI5) {
            getAsi5Address()
        } else {
            ""
        }
    }

    // Upper address 65 appends "A" and 66 appends "B". Any other value, null included, leaves just
    // the address, e.g. address 12 with upper 66 gives "12B".
    private fun getDeviceNetAddress(): String {
        val upperAddressString = when (upperAddress) {
            65 -> "A"
            66 -> "B"
            else -> null
        }
        return if (upperAddressString != null) {
            "$address$upperAddressString"
        } else {
            "$address"
        }
    }

    // Only extended ASI types get the A/B suffix. Standard ASI types show the bare address even
    // when upperAddress is 65 or 66.
    private fun getAsiAddress(): String {
        val upperAddressString = if (isASIExtended) {
            when (upperAddress) {
                65 -> "A"
                66 -> "B"
                else -> null
            }
        } else {
            null
        }
        return if (upperAddressString != null) {
            "$address$upperAddressString"
        } else {
            "$address"
        }
    }

    // ASI5 addresses have no suffix and ignore upperAddress.
    private fun getAsi5Address(): String {
        return "$address"
    }

    // Returns upperAddress as text only when it differs from address. Equal values, including both
    // null, give null.
    val pendingDeviceNetAddress: String? get() {
        if (upperAddress == address) {
            return null
        } else {
            return "$upperAddress"
        }
    }

    // Each family check tests membership in a fixed list of deviceTypeNum values. A null
    // deviceTypeNum matches none of them.
    val isDeviceNet get() = deviceTypeNum in listOf(3, 53, 153, 103)
    val isASI get() = isASIStandard || isASIExtended
    val isASIStandard get() = deviceTypeNum in listOf(1, 51, 151, 101)
    val isASIExtended get() = deviceTypeNum in listOf(2, 52, 152, 102)
    val isASI5 get() = deviceTypeNum in listOf(12, 62, 162, 112)
    val isIOLink get() = deviceTypeNum in listOf(13, 63, 163, 113)
    // The lists overlap: 101, 102, 103, 110, 112 and 135 also belong to the ASI, DeviceNet, SST or
    // ASI5 checks, so isISP is combined with those checks rather than used in place of them.
    val isISP get() = deviceTypeNum in listOf(101, 102, 112, 135, 110, 103)
    val isSST get() = deviceTypeNum in listOf(35, 85, 185, 135)
    val isSST3Wire get() = deviceTypeNum in listOf(10, 60, 160, 110)
    // isExpeditor is a property that combines two functions, so both the single-value lists 58 and
    // 59 count.
    val isExpeditor get() = isExpeditorStandard() || isExpeditorWithFeedback()
    fun isExpeditorStandard(): Boolean = deviceTypeNum in listOf(58)
    fun isExpeditorWithFeedback(): Boolean = deviceTypeNum in listOf(59)
    // Axiom, Prism and Eclipse take disjoint sets of type numbers, and each set mixes values from
    // several protocol families.
    fun isAxiom(): Boolean = deviceTypeNum in listOf(1, 2, 3, 35, 10, 12, 13)
    fun isPrism(): Boolean = deviceTypeNum in listOf(51, 52, 53, 58, 59, 85, 60, 62, 63)
    fun isEclipse(): Boolean = deviceTypeNum in listOf(151, 152, 153, 185, 160, 162, 163)

    // Matches a model number against "AN" with 0 and 2 while excluding any that match "ANX" with 0
    // and 3. Any type in the Axiom list also counts, whatever its model number.
    fun isAxiomAN(): Boolean = (modelNumberContainsString(modelNumber, "AN", 0, 2) &&
            !modelNumberContainsString(modelNumber, "ANX", 0, 3)) || isAxiom()

    fun isAxiomANX(): Boolean = modelNumberContainsString(modelNumber, "ANX", 0, 3)

    fun isAxiomAMI(): Boolean = modelNumberContainsString(modelNumber, "AMI", 0, 3)

    fun isAxiomAX(): Boolean = modelNumberContainsString(modelNumber, "AX", 0, 2)

    // Like isAxiomAN, these fall back to the Prism and Eclipse type lists when the model check
    // fails.
    fun isPrismPI(): Boolean = modelNumberContainsString(modelNumber, "PI", 0, 2) || isPrism()
    fun isEclipseEC(): Boolean = modelNumberContainsString(modelNumber, "EC", 0, 2) || isEclipse()

    // Only types 1, 2 and 12 are listed. These are also the first entries of the standard ASI,
    // extended ASI and ASI5 lists.
    fun deviceHasAuxInputs(): Boolean = deviceTypeNum in listOf(1, 2, 12)

    /**
     * Gets the Reverse Position State setting, derived from the platform config settings.
     */
    fun arePositionStatesReversed(): Boolean {
        // Types outside the ISP, Eclipse and Axiom lists are never reversed.
        if (!(isISP || isEclipse() || isAxiom())) {
            return false
        }
        if (config == null) {
            return false
        }
        // Any non-zero value in this config field disables reversal, so only 0 lets the platform
        // bit decide.
        val isNotErrorOrIsNotAvailable =
            config.isNotErrorOrIsNotAvailable != 0
        if (isNotErrorOrIsNotAvailable) {
            return false
        }
        if (config.platformConfig == null) {
            return false
        }
        // Bit 0 of platformConfig alone decides. For example, 3 gives true and 2 gives false.
        return (config.platformConfig and 0x1) == 1
    }

    /**
     * Encodes the ValveState into the CSV file format with columns:
     *
     * Timestamp,Tag,Serial,Address,Upper Address,Baud Rate,
     * Pending Baud Rate,Description,Additional Info,Model,Date Code,
     * Position Input,4-20mA Input,Cycle Count,Lifetime Cycle Count,
     * Temperature,Min Temperature,Max Temperature,
     * Closed-to-Open Stroke Baseline, Closed-to-Open Stroke Current,
     * Open-to-Closed Stroke Baseline, Open-to-Closed Stroke Current,
     * Closed Break Baseline, Closed Break Current, Open Break Baseline, Open Break Current,
     * Device Designator,Device ID,Advanced Protocol Config,Protocol Config,UUID
     */
    fun toCsv(): String {
        // The column order must stay in step with fromCsv, which reads by fixed index: the
        // designator at index 26 depends on the 26 columns written before it.
        val builder = StringBuilder()
        // The timestamp is the moment toCsv runs, not when the state was captured. It uses the
        // default time zone with milliseconds and a numeric offset such as +0000.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        val dt = Date()
        builder.append(formatter.format(dt))
        builder.append(',').append(escapeCsv(tag))
        builder.append(',').append(escapeCsv(serialNumber))
        // Numeric fields are written unescaped with an empty string for null. Text fields go
        // through escapeCsv.
        builder.append(',').append(address?.toString() ?: "")
        builder.append(',').append(upperAddress?.toString() ?: "")
        builder.append(',').append(config?.baud?.toString() ?: "")
        builder.append(',').append(config?.pendingBaud?.toString() ?: "")
        builder.append(',').append(escapeCsv(description))
        builder.append(',').append(escapeCsv(additionalInfo))
        builder.append(',').append(escapeCsv(modelNumber))
        builder.append(',').append(escapeCsv(dateCode))
        builder.append(',').append(positionInput?.toString() ?: "")
        builder.append(',').append(fourToTwentyInput?.toString() ?: "")
        builder.append(',').append(cycleCount?.toString() ?: "")
        builder.append(',').append(lifetimeCycleCount?.toString() ?: "")
        builder.append(',').append(lastTemperature?.toString() ?: "")
        builder.append(',').append(lastMinTemperature?.toString() ?: "")
        builder.append(',').append(lastMaxTemperature?.toString() ?: "")
        builder.append(',').append(closedToOpenStrokeBaseline?.toString() ?: "")
        builder.append(',').append(closedToOpenStrokeCurrent?.toString() ?: "")
        builder.append(',').append(openToClosedStrokeBaseline?.toString() ?: "")
        builder.append(',').append(openToClosedStrokeCurrent?.toString() ?: "")
        builder.append(',').append(closedBreakBaseline?.toString() ?: "")
        builder.append(',').append(closedBreakCurrent?.toString() ?: "")
        builder.append(',').append(openBreakBaseline?.toString() ?: "")
        builder.append(',').append(openBreakCurrent?.toString() ?: "")
        builder.append(',').append(escapeCsv(deviceDesignator))
        // Hex-encoded byte arrays, with no "0x" prefix unlike formattedDeviceId.
        builder.append(',').append(byteArrayToHexString(deviceId))
        builder.append(',').append(byteArrayToHexString(config?.advProtocolConfig))
        builder.append(',').append(config?.protocolConfig?.toString() ?: "")
        builder.append(',').append(escapeCsv(deviceUUID))
        // Returns a single row with no header and no line terminator, so callers add separators
        // between rows.
        return builder.toString()
    }

    // The companion only holds the CSV parser, so rows can be turned back into states without an
    // existing instance.
    companion object {
        /**
         * Parses a CSV line into a ValveState object.
         */
        fun fromCsv(line: String): ValveState {
            // Column 0, the timestamp, is ignored. Only the leading text and address columns and
            // the designator (column 26) are read back, and every other field keeps its default.
            // Because generalStatus stays null, all four force values come out null.
            val values = parseCsvLine(line)
            // getOrNull lets short rows parse: each missing column becomes null, and fields are
            // trimmed before unescaping.
            val tag = unescapeCsv(values.getOrNull(1)?.trim())
            val serialNumber = unescapeCsv(values.getOrNull(2)?.trim())
            val address = values.getOrNull(3)?.trim()?.toIntOrNull()
            val upperAddress = values.getOrNull(4)?.trim()?.toIntOrNull()
            // Columns 5 and 6, written from config baud and pendingBaud, fill the second and third
            // positional arguments and fall back to 0 when empty or non-numeric. The other
            // arguments stay null, and the resulting config is never null, unlike the default
            // ValveState.
            val config = Config(
                null,
                values.getOrNull(5)?.trim()?.toIntOrNull() ?: 0,
                values.getOrNull(6)?.trim()?.toIntOrNull() ?: 0,
                null,
                null,
                null
            )
            val description = unescapeCsv(values.getOrNull(7)?.trim())
            val additionalInfo = unescapeCsv(values.getOrNull(8)?.trim())
            // The designator is read from index 26, the same position toCsv writes it to, so
            // nodeNumber and deviceName work on parsed rows.
            val deviceDesignator = unescapeCsv(values.getOrNull(26)?.trim())
            return ValveState(
                address = address,
                upperAddress = upperAddress,
                tag = tag,
                serialNumber = serialNumber,
                description = description,
                additionalInfo = additionalInfo,
                config = config,
                deviceDesignator = deviceDesignator
            )
        }
    }
}
