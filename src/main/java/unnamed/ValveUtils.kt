/*
 * Holds stateless helpers for valve device data: remapping parameter blocks between the IO-Link
 * and ASi-5 layouts, decoding 16-bit status words into status records, parsing config and address
 * bytes, and deriving what the UI shows. setRssi and setStatuses do not hold state. Each hands a
 * transform to onValveUpdated, which owns the current ValveState and applies the transform.
 * computeSolenoidStates depends on solenoidCounts, which uses modelNumberContainsString to check
 * fixed positions in the model number. getErrorStatus turns raw status values into colored,
 * localized labels. The CSV and hex helpers convert text fields and byte arrays to and from text.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.Config
import com.bralario.stonelwirelesslink.data.model.DiagnosticStatus
import com.bralario.stonelwirelesslink.data.model.ErrorStatus
import com.bralario.stonelwirelesslink.data.model.GeneralStatus
import com.bralario.stonelwirelesslink.data.model.HostStatus
import com.bralario.stonelwirelesslink.data.model.InputStatus
import com.bralario.stonelwirelesslink.data.model.OutputStatus
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.ui.page.DiagnosticErrors
import kotlin.math.roundToInt

/**
 * Both arrays need at least 25 bytes. Otherwise destData comes back unchanged as the same
 * instance. The result is a modified copy of destData, so neither input is written. Bytes 0 and 4
 * keep only their low two bits: the destination's low bits ORed with the source's low bits.
 */
fun transposeParametersIOLinkToASi5(copiedData: ByteArray, destData: ByteArray): ByteArray {
    var returnData = destData
    if (copiedData.size > 24 && destData.size > 24) {
        val tempData = destData.copyOf()
        val tempCopiedData = copiedData.copyOf()
        tempData[0] = ((tempData[0].toInt() and 3) or (tempCopiedData[0].toInt() and 3)).toByte()
        tempData[4] = ((tempData[4].toInt() and 3) or (tempCopiedData[4].toInt() and 3)).toByte()
        // The comparison is on a signed byte, so source values 0x80 to 0xFF count as not greater
        // than zero and skip this remapping.
        if (tempCopiedData[3] > 0) {
            // Bytes 6 and 8 keep only bits 2 to 6 of the destination, and bytes 7 and 9 lose bit
            // 7, so the ORs below can set those bits without mixing in old values.
            tempData[6] = (tempData[6].toInt() and 0x7C).toByte()
            tempData[8] = (tempData[8].toInt() and 0x7C).toByte()
            tempData[7] = (tempData[7].toInt() and 0x80.inv()).toByte()
            tempData[9] = (tempData[9].toInt() and 0x80.inv()).toByte()
            // Bits 0, 1 and 7 of the source byte land in the same bits of the result. Source bits
            // 2 to 6 are not carried here.
            tempData[6] = (tempData[6].toInt() or (tempCopiedData[6].toInt() and 0x7C.inv())).toByte()
            tempData[8] = (tempData[8].toInt() or (tempCopiedData[8].toInt() and 0x7C.inv())).toByte()
            // Bit 6 of source bytes 6 and 8 moves to bit 7 of bytes 7 and 9. For example, source
            // byte 6 = 0x41 sets bit 7 of result byte 7 and bit 0 of result byte 6.
            tempData[7] = (tempData[7].toInt() or ((if ((tempCopiedData[6].toInt() and 0x40) > 0) 1 else 0) shl 7)).toByte()
            tempData[9] = (tempData[9].toInt() or ((if ((tempCopiedData[8].toInt() and 0x40) > 0) 1 else 0) shl 7)).toByte()
        }
        // Bytes 10 to 24 (15 bytes) are copied unchanged from the source. Bytes 1, 2, 3 and 5 keep
        // the destination's values.
        tempCopiedData.copyInto(tempData, 10, 10, 25)
        returnData = tempData
    }
    return returnData
}

/**
 * This is the reverse mapping of transposeParametersIOLinkToASi5, with the same 25-byte minimum
 * and the same copy-on-write result. Byte 3 is always set to 1 here. In the other direction, a
 * positive byte 3 is what triggers the bit remapping.
 */
fun transposeParametersASi5ToIOLink(copiedData: ByteArray, destData: ByteArray): ByteArray {
    var returnData = destData
    if (copiedData.size > 24 && destData.size > 24) {
        val tempData = destData.copyOf()
        val tempCopiedData = copiedData.copyOf()
        tempData[0] = ((tempData[0].toInt() and 3) or (tempCopiedData[0].toInt() and 3)).toByte()
        tempData[4] = ((tempData[4].toInt() and 3) or (tempCopiedData[4].toInt() and 3)).toByte()
        tempData[3] = 1
        // Masking with the inverse of 0xC3 keeps only bits 2 to 5 of bytes 6 and 8, clearing the
        // bits that the next four statements fill.
        tempData[6] = ((tempData[6].toInt() and 0xC3.inv())).toByte()
        tempData[8] = ((tempData[8].toInt() and 0xC3.inv())).toByte()
        tempData[6] = (tempData[6].toInt() or (tempCopiedData[6].toInt() and 0x7C.inv())).toByte()
        tempData[8] = (tempData[8].toInt() or (tempCopiedData[8].toInt() and 0x7C.inv())).toByte()
        // Bit 7 of source bytes 7 and 9 comes back as bit 6 of bytes 6 and 8. This undoes the
        // bit-6-to-bit-7 move made by the IO-Link-to-ASi-5 direction.
        tempData[6] = (tempData[6].toInt() or ((if ((tempCopiedData[7].toInt() and 0x80) > 0) 1 else 0) shl 6)).toByte()
        tempData[8] = (tempData[8].toInt() or ((if ((tempCopiedData[9].toInt() and 0x80) > 0) 1 else 0) shl 6)).toByte()
        tempCopiedData.copyInto(tempData, 10, 10, 25)
        returnData = tempData
    }
    return returnData
}

// Extension: Convert ShortArray to ByteArray (big-endian)
fun ShortArray.toByteArray(): ByteArray {
    // Each short becomes two bytes, high byte first. For example, 0x1234 becomes 0x12, 0x34, so
    // the output is always twice the input length.
    val byteArray = ByteArray(this.size * 2)
    for (i in this.indices) {
        byteArray[i * 2] = ((this[i].toInt() shr 8) and 0xFF).toByte()
        byteArray[i * 2 + 1] = (this[i].toInt() and 0xFF).toByte()
    }
    return byteArray
}

// Extension: Extract device type number from ByteArray.
fun ByteArray?.toDeviceTypeNum(): Int {
    // The first byte is read unsigned, so the range is 0 to 255 (byte -1 gives 255). A null or
    // empty array gives 0.
    return if (this != null && this.isNotEmpty()) (this[0].toInt() and 0xFF) else 0
}

// Extension: Parse general status from an integer.
fun Int.toGeneralStatus(): GeneralStatus {
    // Bits 6 to 14 are not decoded into flags, but the full word stays available in value.
    return GeneralStatus(
        value = this,
        error = (this and (1 shl 0)) != 0,
        overrideUnlocked = (this and (1 shl 1)) != 0,
        isWinking = (this and (1 shl 2)) != 0,
        newAddressAvailable = (this and (1 shl 3)) != 0,
        newConfigurationAvailable = (this and (1 shl 4)) != 0,
        nonCriticalUnlocked = (this and (1 shl 5)) != 0,
        spiErrorOccurred = (this and (1 shl 15)) != 0
    )
}

// Extension: Parse input status from an integer.
fun Int.toInputStatus(): InputStatus {
    // Only bits 0 to 4 become flags. An open and a closed flag can both be set if the device
    // reports both bits.
    return InputStatus(
        value = this,
        openPosition = (this and (1 shl 0)) != 0,
        closedPosition = (this and (1 shl 1)) != 0,
        auxInput1 = (this and (1 shl 2)) != 0,
        auxInput2 = (this and (1 shl 3)) != 0,
        intermediatePosition = (this and (1 shl 4)) != 0
    )
}

// Extension: Parse output status from an integer.
fun Int.toOutputStatus(): OutputStatus {
    // Bits 0 and 1 give each solenoid's on/off state, and bits 8 and 9 give each solenoid's drive
    // source. computeSolenoidStates reads the same bits from the raw value.
    return OutputStatus(
        value = this,
        sol1State = (this and (1 shl 0)) != 0,
        sol2State = (this and (1 shl 1)) != 0,
        sol1DriveSource = (this and (1 shl 8)) != 0,
        sol2DriveSource = (this and (1 shl 9)) != 0
    )
}

// Extension: Parse error status from an integer; the high bits are shared by several device-specific flags.
fun Int.toErrorStatus(): ErrorStatus {
    // Bit 8 feeds five of the constructor arguments, and bits 9, 10 and 11 each feed four. The
    // arguments are positional, so their order must match ErrorStatus's parameter order exactly.
    // Bits 4 to 7 and 13 are not decoded.
    val hi = (this and (1 shl 8)) != 0
    return ErrorStatus(
        this,
        (this and (1 shl 0)) != 0,
        (this and (1 shl 1)) != 0,
        (this and (1 shl 2)) != 0,
        (this and (1 shl 3)) != 0,
        hi,
        (this and (1 shl 9)) != 0,
        (this and (1 shl 10)) != 0,
        (this and (1 shl 11)) != 0,
        (this and (1 shl 14)) != 0,
        (this and (1 shl 15)) != 0,
        hi,
        hi,
        (this and (1 shl 9)) != 0,
        (this and (1 shl 10)) != 0,
        (this and (1 shl 11)) != 0,
        hi,
        (this and (1 shl 9)) != 0,
        (this and (1 shl 10)) != 0,
        (this and (1 shl 11)) != 0,
        (this and (1 shl 9)) != 0,
        (this and (1 shl 10)) != 0,
        (this and (1 shl 11)) != 0,
        (this and (1 shl 12)) != 0,
        hi
    )
}

// Extension: Parse diagnostic status from an integer.
fun Int.toDiagnosticStatus(): DiagnosticStatus {
    // Only bits 10 and 11 become flags. getErrorStatus reads the other diagnostic bits straight
    // from value.
    return DiagnosticStatus(
        value = this,
        valveFailedToReachOpen = (this and (1 shl 10)) != 0,
        weakTarget = (this and (1 shl 11)) != 0
    )
}

// Extension: Parse host status from an integer.
fun Int.toHostStatus(): HostStatus {
    // Each of the 16 bits maps to exactly one flag, from bit 0 through bit 15.
    return HostStatus(
        value = this,
        asi5CfgOk = (this and (1 shl 0)) != 0,
        asi5Lds0 = (this and (1 shl 1)) != 0,
        asi5AaAssign = (this and (1 shl 2)) != 0,
        asi5AaAvail = (this and (1 shl 3)) != 0,
        asi5CfgMode = (this and (1 shl 4)) != 0,
        asi3CoexistingMode = (this and (1 shl 5)) != 0,
        asi5NopActive = (this and (1 shl 6)) != 0,
        asi5Apf = (this and (1 shl 7)) != 0,
        asi5Offline = (this and (1 shl 8)) != 0,
        asi5PfWarn = (this and (1 shl 9)) != 0,
        asi5PfCrit = (this and (1 shl 10)) != 0,
        asi5PfDef = (this and (1 shl 11)) != 0,
        asi5PsInconsistent = (this and (1 shl 12)) != 0,
        asi5PsActive = (this and (1 shl 13)) != 0,
        asi5PsFrozen = (this and (1 shl 14)) != 0,
        noController = (this and (1 shl 15)) != 0
    )
}

// Extension: Convert ByteArray to a Config object.
fun ByteArray?.toConfig(): Config {
    // Initialize a 12-byte array with zeros.
    val originalBytes = ByteArray(12) { 0 }
    // A null or empty input falls through to the all-default Config below. Otherwise at most the
    // first 12 bytes are copied into the zero-filled buffer, so any shorter input reads as zeros
    // past its end.
    if (this != null && this.isNotEmpty()) {
        this.copyInto(originalBytes, 0, 0, minOf(this.size, 12))
        // A single-byte input gives address 0 and type 0x80, not the byte it carries. Both fields
        // need at least two bytes.
        val address = if (this.size >= 2) originalBytes[0].toInt() else 0
        val type = if (this.size >= 2) originalBytes[1].toInt() else 0x80
        // Two-byte fields are little-endian: byte 2 is the low byte, read unsigned, and byte 3 is
        // the high byte. A 3-byte input uses byte 2 alone, and shorter inputs get 0x8000.
        val stopDataOut = if (this.size >= 4) {
            ((originalBytes[3].toInt() shl 8) or (originalBytes[2].toInt() and 0xFF))
        } else if (this.size == 3) {
            originalBytes[2].toInt()
        } else 0x8000
        // Cycle count is built the same little-endian way from bytes 4 and 5. Anything under 6
        // bytes gives 0x8000.
        val cycleCount = if (this.size >= 6) {
            (originalBytes[5].toInt() shl 8) or (originalBytes[4].toInt() and 0xFF)
        } else 0x8000
        // Cycle-time data is the 6-byte slice 6 to 11, present only when the input has at least 12
        // bytes.
        val cycleTimeData = if (this.size >= 12) {
            originalBytes.copyOfRange(6, 12)
        } else null

        // The original array is passed through as the first argument, not the 12-byte padded copy.
        return Config(this, address, type, cycleCount, stopDataOut, cycleTimeData)
    }
    return Config(null, 0, 0, 0x8000, 0x8000, null)
}

// Extension: Given a ByteArray from BLE/GATT, extract (addressA, addressB) pair.
fun ByteArray?.toAddress(isASI5: Boolean): Pair<Int, Int> {
    // A null or empty input returns (0xFF, 0xFF). A one-byte input reads the missing second byte
    // as 0 from the zero-filled buffer.
    var addr1 = 0xFF
    var addr2 = 0xFF
    val data = ByteArray(2)
    if (this != null && this.isNotEmpty()) {
        this.copyInto(data, 0, 0, minOf(this.size, 2))
        // Non-ASi-5 devices carry two separate unsigned address bytes.
        if (!isASI5) {
            addr1 = data[0].toInt() and 0xFF
            addr2 = data[1].toInt() and 0xFF
        } else {
            // ASi-5 uses one little-endian 16-bit address, returned in both slots. For example,
            // bytes 0x05, 0x01 give 0x0105 (261) twice.
            addr1 = (((data[1].toInt() and 0xFF) shl 8) or (data[0].toInt() and 0xFF))
            addr2 = addr1
        }
    }
    return Pair(addr1, addr2)
}

// Extension: DeviceNet address string conversion.
fun Int?.toDeviceNetAddress(upperAddress: Int?): String {
    // The suffix is "A" only when upperAddress equals 65, the code of 'A'. Any other value,
    // including null, gives "B". A null receiver prints as "null" in the template.
    val suffix = if (upperAddress == 'A'.code) "A" else "B"
    return "${this?.toInt()}$suffix"
}

// Extension: ASI address string conversion.
fun Int?.toASIAddress(upperAddress: Int?): String {
    // This builds the string exactly as toDeviceNetAddress does.
    val suffix = if (upperAddress == 'A'.code) "A" else "B"
    return "${this?.toInt()}$suffix"
}

// Extract little-endian 16-bit status words from ByteArray.
fun extractStatusData(value: ByteArray): IntArray {
    // There are always seven words. Slots whose bytes are missing stay 0.
    val statusData = IntArray(7) { 0 }
    // Each word is little-endian with both bytes unsigned. For example, bytes 0x34, 0x12 give
    // 0x1234. Words 0 to 2 are all-or-nothing and need 6 bytes.
    if (value.size >= 6) {
        statusData[0] = ((value[1].toInt() and 0xFF) shl 8) or (value[0].toInt() and 0xFF)
        statusData[1] = ((value[3].toInt() and 0xFF) shl 8) or (value[2].toInt() and 0xFF)
        statusData[2] = ((value[5].toInt() and 0xFF) shl 8) or (value[4].toInt() and 0xFF)
    }
    if (value.size >= 8) {
        statusData[3] = ((value[7].toInt() and 0xFF) shl 8) or (value[6].toInt() and 0xFF)
    }
    // Words 4 and 5 are filled together only at 12 bytes. A 10- or 11-byte array fills word 3 but
    // leaves 4 and 5 at 0.
    if (value.size >= 12) {
        statusData[4] = ((value[9].toInt() and 0xFF) shl 8) or (value[8].toInt() and 0xFF)
        statusData[5] = ((value[11].toInt() and 0xFF) shl 8) or (value[10].toInt() and 0xFF)
    }
    if (value.size >= 14) {
        statusData[6] = ((value[13].toInt() and 0xFF) shl 8) or (value[12].toInt() and 0xFF)
    }
    return statusData
}

// Set RSSI on the device, smoothed with the previous value.
fun setRssi(
    rssi: Int,
    onValveUpdated: ((ValveState) -> ValveState) -> Unit
) {
    // The lambda passed here runs against whatever state onValveUpdated holds, so the smoothing
    // reads the latest stored RSSI.
    onValveUpdated { state ->
        val currentRssi = state.deviceRSSI
        // This is an integer exponential average that moves one eighth of the way toward the new
        // reading. For example, current -60 and new -52 give (-480 - 52 + 60) / 8 = -59. Division
        // truncates toward zero. The first reading is stored as-is.
        val updatedRssi = if (currentRssi != null) {
            (currentRssi * 8 + rssi - currentRssi) / 8
        } else {
            rssi
        }
        state.copy(deviceRSSI = updatedRssi)
    }
}

// Set various statuses on the device.
fun setStatuses(
    generalStatus: Int,
    inputStatus: Int,
    outputStatus: Int,
    errorStatus: Int? = null,
    diagnosticStatus: Int? = null,
    hostStatus: Int? = null,
    isConnectable: Boolean,
    onValveUpdated: ((ValveState) -> ValveState) -> Unit
) {
    // General, input and output statuses are always replaced. A null error, diagnostic or host
    // argument keeps the previously stored record, so callers can send partial updates.
    onValveUpdated { state ->
        state.copy(
            isConnectable = isConnectable,
            generalStatus = generalStatus.toGeneralStatus(),
            inputStatus = inputStatus.toInputStatus(),
            outputStatus = outputStatus.toOutputStatus(),
            errorStatus = errorStatus?.toErrorStatus() ?: state.errorStatus,
            diagnosticStatus = diagnosticStatus?.toDiagnosticStatus() ?: state.diagnosticStatus,
            hostStatus = hostStatus?.toHostStatus() ?: state.hostStatus
        )
    }
}

/**
 * The search only looks inside the window from atStartLocation of length ofLength. For example,
 * "ABCDEF-BL-X" with "-BL" at 6, length 3 takes substring "-BL" and returns true. A window shorter
 * than the search string can never match.
 */
fun modelNumberContainsString(modelNumber: String?, searchString: String?, atStartLocation: Int, ofLength: Int): Boolean {
    var segment: String
    var result: Boolean

    // A null search string always matches
    if (searchString == null) {
        result = true
    }
    // A model number shorter than the search string can never contain it
    else if ( (modelNumber == null) || ( modelNumber.length < searchString.length  )
            // Make sure the model number is long enough to pull the requested sub-string
            || (modelNumber.length < atStartLocation + ofLength) ) {
        result = false
    }
    else {
        // Provide only the requested substring leaving out other surrounding characters
        segment = modelNumber.substring(atStartLocation, atStartLocation + ofLength)
        result = segment.contains(searchString) // Searches only the requested segment
    }

    return result
} // modelNumberContainsString


fun modelNumberIndicatesPartialBLEFunction(valveState: ValveState): Boolean {
    // The result stays false unless the device is ISP and has both a model number and a device
    // type number.
    var portionOfDeviceMissingBLECapability = false
    val maximum_BL_check_location = 12
    var bl_loc = 6

    if( (valveState.modelNumber != null) && (valveState.deviceTypeNum != null) && (valveState.isISP) ) {
        // Look for the "-BL" segment at locations 6, 9 and 12 (zero based).
        while (true) {
            // Positions are tried in the order 6, 9, 12, and the first hit stops the loop with
            // bl_loc at that position. A miss at 12 leaves bl_loc at 15, which is how the check
            // below detects "not found".
            if (modelNumberContainsString(valveState.modelNumber, "-BL", bl_loc, 3)) {
                break
            }
            else {
                bl_loc += 3
                if ( bl_loc > maximum_BL_check_location ) {
                    break
                } // else keep looking for the -BL
            }
        } // while (true)

        // "-BL" was not found
        if (bl_loc > maximum_BL_check_location) {
            portionOfDeviceMissingBLECapability = false
        }
        // "-BL" ends the model number
        else if (valveState.modelNumber.length <= bl_loc + 3) {
            portionOfDeviceMissingBLECapability = true
        }
        else {
            // "-BL" only counts when it is followed by a hyphen
            portionOfDeviceMissingBLECapability = modelNumberContainsString(valveState.modelNumber, "-", bl_loc + 3, 1)
        }
    } // if( (modelNumber != null) && (deviceTypeNum != null) && (isISP) ) {

    return portionOfDeviceMissingBLECapability;
} // modelNumberIndicatesPartialBLEFunction


/**
 * This returns two counts, read by computeSolenoidStates. The first is how many solenoids show as
 * non-output, and the total is how many are visible. Checks run top-down, and the first matching
 * branch decides, so family and model-position order matters.
 */
private fun solenoidCounts(device: ValveState): Pair<Int, Int> {
    return when {
        device.isExpeditor -> Pair(0, 0)
        else -> when {
            device.isISP -> when {
                // For ISP, a model number that is missing or under 9 characters gives no
                // solenoids. So does a '-' at index 6 unless "SV" sits at indexes 7 and 8.
                device.modelNumber == null || device.modelNumber.length < 9 ||
                        (!modelNumberContainsString(device.modelNumber, "SV", 7, 2) &&
                                modelNumberContainsString(device.modelNumber, "-", 6, 1)) ->
                    Pair(0, 0)
                else -> Pair(1, 0)
            }
            device.isEclipse() -> if (device.isDeviceNet) Pair(0, 2) else Pair(0, 1)
            else -> when {
                // A model number that is missing or has 6 characters or fewer defaults to (2, 0)
                // before any family-specific digit is read.
                device.modelNumber == null || device.modelNumber.length <= 6 -> Pair(2, 0)
                device.isAxiomAMI() || device.isAxiomAX() -> when {
                    // "11" at indexes 5 and 6 must be tested before the single "1" at index 5,
                    // because the single-digit check would also match it.
                    modelNumberContainsString(device.modelNumber, "11", 5, 2) -> Pair(0, 2)
                    modelNumberContainsString(device.modelNumber, "1", 5, 1) ||
                            modelNumberContainsString(device.modelNumber, "3", 5, 1) ||
                            modelNumberContainsString(device.modelNumber, "5", 5, 1) ->
                        Pair(1, 1)
                    else -> Pair(2, 0)
                }
                // For PrismPI, the bus type decides between two outcomes per model digit:
                // DeviceNet gives two slots, otherwise one.
                device.isPrismPI() -> when {
                    device.isDeviceNet -> when {
                        modelNumberContainsString(device.modelNumber, "11", 5, 2) -> Pair(0, 2)
                        else -> Pair(1, 1)
                    }
                    else -> when {
                        modelNumberContainsString(device.modelNumber, "11", 5, 2) -> Pair(0, 1)
                        else -> Pair(1, 0)
                    }
                }
                // ANX is tested before AN, so a device satisfying both predicates gets the index-6
                // ANX rule.
                device.isAxiomANX() -> when {
                    modelNumberContainsString(device.modelNumber, "9", 6, 1) -> Pair(0, 2)
                    modelNumberContainsString(device.modelNumber, "1", 6, 1) ||
                            modelNumberContainsString(device.modelNumber, "3", 6, 1) ->
                        Pair(1, 1)
                    else -> Pair(2, 0)
                }
                device.isAxiomAN() -> when {
                    modelNumberContainsString(device.modelNumber, "9", 5, 1) -> Pair(0, 2)
                    modelNumberContainsString(device.modelNumber, "1", 5, 1) ||
                            modelNumberContainsString(device.modelNumber, "3", 5, 1) ->
                        Pair(1, 1)
                    else -> Pair(2, 0)
                }
                else -> Pair(2, 0)
            }
        }
    }
}

/**
 * This turns the counts from solenoidCounts into visibility, output-style and force flags for two
 * indicator slots, then fills live state from the raw output word.
 */
fun ValveState.computeSolenoidStates(): ValveState.SolenoidStates {
    val device = this
    val (count1, count2) = solenoidCounts(device)
    var solenoid1 = ValveState.ForceOnOffIndicator()
    var solenoid2 = ValveState.ForceOnOffIndicator()

    // For example, (1, 1) gives total 2: solenoid1 is not an output (count1 is 1), and solenoid2
    // is (count1 <= 1). (2, 0) makes neither an output, and (0, 2) makes both outputs.
    val total = count1 + count2
    if (total >= 1) {
        solenoid1.isVisible = true
        solenoid1.showAsOutput = (count1 == 0)
        solenoid1.isForceOnOffVisible = true
    }
    if (total >= 2) {
        solenoid2.isVisible = true
        solenoid2.showAsOutput = (count1 <= 1)
        solenoid2.isForceOnOffVisible = true
    }

    // SST devices never show the force on/off controls. For every device type, slots beyond the
    // total are explicitly hidden, whatever the constructor defaults are.
    if (device.isSST) {
        solenoid1.isForceOnOffVisible = false
        solenoid2.isForceOnOffVisible = false
        if (total < 2) {
            solenoid2.isVisible = false
        }
        if (total < 1) {
            solenoid1.isVisible = false
        }
    } else {
        if (total < 1) {
            solenoid1.isVisible = false
            solenoid2.isVisible = false
        } else if (total < 2) {
            solenoid2.isVisible = false
        }
    }
    // A missing output status reads as 0, so no indicator is lit and nothing is forced.
    val outputMask = device.outputStatus?.value ?: 0
    solenoid1.isIndicatorEnabled = (outputMask and 0x1) != 0
    solenoid2.isIndicatorEnabled = (outputMask and 0x2) != 0
    // A solenoid counts as forced when its drive-source bit (0x100 or 0x200) is set. Its state bit
    // then says on or off. For example, 0x101 means solenoid1 is forced on, and 0x100 means it is
    // forced off.
    solenoid1.isForcedOff = ((outputMask and 0x100) != 0) && ((outputMask and 0x1) == 0)
    solenoid1.isForcedOn  = ((outputMask and 0x100) != 0) && ((outputMask and 0x1) != 0)
    solenoid2.isForcedOff = ((outputMask and 0x200) != 0) && ((outputMask and 0x2) == 0)
    solenoid2.isForcedOn  = ((outputMask and 0x200) != 0) && ((outputMask and 0x2) != 0)

    return ValveState.SolenoidStates(solenoid1, solenoid2)
}

/**
 * This builds the color and multi-line label for the diagnostic view from the stored general,
 * error and diagnostic status values.
 */
fun getErrorStatus(context: Context, valveState: ValveState): DiagnosticErrors {
    val diagnosticErrors = DiagnosticErrors()
    // The device reports a fault through bit 0 of the general status.
    val generalStatusValue = valveState.generalStatus?.value
    // A missing general status counts as OK, so the label is green even before any status has
    // arrived.
    val deviceNotOkError = generalStatusValue != null && (generalStatusValue and 1) != 0

    // Build the error label as a collection of strings.
    val errorLabelList = mutableListOf<String>()

    if (!deviceNotOkError) {
        diagnosticErrors.labelColor = Color.Green
        diagnosticErrors.errorLabel = context.getString(R.string.device_is_ok_status)
    } else {
        diagnosticErrors.labelColor = Color.Red
        val errorStatusValue = valveState.errorStatus?.value ?: 0
        val diagnosticStatusValue = valveState.diagnosticStatus?.value ?: 0
        // Missing error or diagnostic records read as 0. If both are 0, only the generic error
        // label is shown.
        val hasError = errorStatusValue != 0 || diagnosticStatusValue != 0

        if (hasError) {
            // --- Common error flags ---
            if ((errorStatusValue and (1 shl 0)) != 0)
                errorLabelList.add(context.getString(R.string.output_shorted))
            if ((errorStatusValue and (1 shl 1)) != 0)
                errorLabelList.add(context.getString(R.string.internal_sensor_fault))
            if ((errorStatusValue and (1 shl 2)) != 0) {
                errorLabelList.add(context.getString(R.string.no_magnet_detected))
                // Only the no-magnet flag also marks the position input label as an error.
                diagnosticErrors.positionInputLabel = context.getString(R.string.error)
            }
            if ((errorStatusValue and (1 shl 3)) != 0)
                errorLabelList.add(context.getString(R.string.bus_protocol_error))

            if ((diagnosticStatusValue and (1 shl 0)) != 0)
                errorLabelList.add(context.getString(R.string.cycle_count_over_limit))
            if ((diagnosticStatusValue and (1 shl 1)) != 0)
                errorLabelList.add(context.getString(R.string.closed_to_open_stroke_time_over_limit))
            if ((diagnosticStatusValue and (1 shl 2)) != 0)
                errorLabelList.add(context.getString(R.string.closed_to_open_stroke_time_under_limit))
            if ((diagnosticStatusValue and (1 shl 3)) != 0)
                errorLabelList.add(context.getString(R.string.open_to_closed_stroke_time_over_limit))
            if ((diagnosticStatusValue and (1 shl 4)) != 0)
                errorLabelList.add(context.getString(R.string.open_to_closed_stroke_time_under_limit))
            if ((diagnosticStatusValue and (1 shl 5)) != 0)
                errorLabelList.add(context.getString(R.string.device_temperature_over_limit))
            if ((diagnosticStatusValue and (1 shl 6)) != 0)
                errorLabelList.add(context.getString(R.string.device_temperature_under_limit))
            if ((diagnosticStatusValue and (1 shl 7)) != 0)
                errorLabelList.add(context.getString(R.string.valve_position_under_closed_limit))
            // Bit 9 is tested before bit 8, so the over-open label comes before the
            // failed-to-reach-closed label in the output.
            if ((diagnosticStatusValue and (1 shl 9)) != 0)
                errorLabelList.add(context.getString(R.string.valve_position_over_open_limit))
            if ((diagnosticStatusValue and (1 shl 8)) != 0)
                errorLabelList.add(context.getString(R.string.valve_failed_to_reach_closed))
            if ((diagnosticStatusValue and (1 shl 10)) != 0)
                errorLabelList.add(context.getString(R.string.valve_failed_to_reach_open))
            if ((diagnosticStatusValue and (1 shl 11)) != 0)
                errorLabelList.add(context.getString(R.string.insufficient_magnetic_strength))

            // --- DeviceNet specific errors ---
            if (valveState.isDeviceNet) {
                if ((errorStatusValue and (1 shl 8)) != 0)
                    errorLabelList.add(context.getString(R.string.major_devicenet_fault))
                if ((errorStatusValue and (1 shl 9)) != 0)
                    errorLabelList.add(context.getString(R.string.minor_devicenet_fault))
                if ((errorStatusValue and (1 shl 10)) != 0)
                    errorLabelList.add(context.getString(R.string.devicenet_timed_out))
                if ((errorStatusValue and (1 shl 11)) != 0)
                    errorLabelList.add(context.getString(R.string.pending_devicenet_change))
                if ((errorStatusValue and (1 shl 14)) != 0)
                    errorLabelList.add(context.getString(R.string.duplicate_address))
                if ((errorStatusValue and (1 shl 15)) != 0)
                    errorLabelList.add(context.getString(R.string.bus_off_fault))
            }

            // --- ASI specific errors ---
            if (valveState.isASI) {
                if ((errorStatusValue and (1 shl 8)) != 0)
                    errorLabelList.add(context.getString(R.string.no_data_exchange))
            }

            // --- ASI5 specific errors ---
            if (valveState.isASI5) {
                if ((errorStatusValue and (1 shl 8)) != 0)
                    errorLabelList.add(context.getString(R.string.no_data_exchange))
                if ((errorStatusValue and (1 shl 9)) != 0)
                    errorLabelList.add(context.getString(R.string.asic_memory_corrupt))
                if ((errorStatusValue and (1 shl 10)) != 0)
                    errorLabelList.add(context.getString(R.string.energy_saving_active_outputs_off))
                if ((errorStatusValue and (1 shl 11)) != 0)
                    errorLabelList.add(context.getString(R.string.pending_configuration_change))
                if ((errorStatusValue and (1 shl 12)) != 0)
                    errorLabelList.add(context.getString(R.string.configuration_change_failed))
            }

            // --- Expeditor specific errors ---
            if (valveState.isExpeditor) {
                if ((errorStatusValue and (1 shl 8)) != 0)
                    errorLabelList.add(context.getString(R.string.bulleted_teaching))
                if ((errorStatusValue and (1 shl 9)) != 0)
                    errorLabelList.add(context.getString(R.string.needs_teach))
                if ((errorStatusValue and (1 shl 10)) != 0)
                    errorLabelList.add(context.getString(R.string.input_signal_error))
            }

            // --- SST, SST 3-wire and IO-Link specific errors ---
            if (valveState.isSST3Wire || valveState.isIOLink || valveState.isSST) {
                if ((errorStatusValue and (1 shl 8)) != 0)
                    errorLabelList.add(context.getString(R.string.open_signal_shorted))
                if ((errorStatusValue and (1 shl 9)) != 0)
                    errorLabelList.add(context.getString(R.string.closed_signal_shorted))
                if ((errorStatusValue and (1 shl 10)) != 0)
                    errorLabelList.add(context.getString(R.string.thermal_shutdown_error))
                if ((errorStatusValue and (1 shl 11)) != 0)
                    errorLabelList.add(context.getString(R.string.supply_voltage_too_low))
                if ((errorStatusValue and (1 shl 12)) != 0)
                    errorLabelList.add(context.getString(R.string.configuration_change_failed))
            }
        } else {
            // --- Regular ERROR State (deviceNotOK but no specific error or diagnostic flags) ---
            errorLabelList.add(context.getString(R.string.error_status))
        }

        // Labels are joined one per line in the order they were added above.
        diagnosticErrors.errorLabel = errorLabelList.joinToString("\n")
    }
    return diagnosticErrors
}

fun escapeCsv(s: String?): String {
    // Null and empty both give an empty string.
    if (s.isNullOrEmpty()) return ""
    val needQuotes = s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")
    // Embedded quotes are doubled. Wrapping in quotes happens only when the value holds a comma,
    // quote, CR or LF. For example, a"b becomes "a""b".
    val escaped = s.replace("\"", "\"\"")
    return if (needQuotes) "\"$escaped\"" else escaped
}

fun unescapeCsv(s: String?): String? {
    if (s == null) return null
    var value = s
    // Only a value both starting and ending with a quote is unwrapped and has its doubled quotes
    // collapsed. Anything else comes back unchanged, so an escapeCsv result goes back to its
    // input.
    if (value.length >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length - 1)
        value = value.replace("\"\"", "\"")
    }
    return value
}

fun byteArrayToHexString(bytes: ByteArray?): String {
    if (bytes == null) return ""
    // Each byte becomes two uppercase hex digits. Java's formatter treats a negative Byte as
    // unsigned, so [0x0A, -1] gives "0AFF". Null gives an empty string.
    return bytes.joinToString(separator = "") { String.format("%02X", it) }
}

fun hexStringToByteArray(s: String?): ByteArray? {
    // Null or empty input gives null, not an empty array.
    if (s.isNullOrEmpty()) return null
    val len = s.length
    // This expects an even number of hex digits. Each pair is parsed base 16 and truncated to a
    // byte, so "FF" becomes -1. A non-hex pair makes toInt(16) throw NumberFormatException.
    val data = ByteArray(len / 2)
    for (i in 0 until len step 2) {
        data[i / 2] = s.substring(i, i + 2).toInt(16).toByte()
    }
    return data
}

/**
 * This splits one CSV record with a small state machine. Commas inside quotes stay in the field,
 * and a doubled quote inside quotes yields one literal quote. For example, a,"b,""c""",d gives a,
 * b,"c" and d.
 */
fun parseCsvLine(line: String): List<String> {
    val result = mutableListOf<String>()
    val currentField = StringBuilder()
    var inQuotes = false
    var i = 0
    val length = line.length
    while (i < length) {
        val c = line[i]
        if (inQuotes) {
            if (c == '"') {
                // The lookahead consumes both characters of a doubled quote. A single quote ends
                // the quoted section, and any text after it joins the same field.
                if (i + 1 < length && line[i + 1] == '"') {
                    currentField.append('"')
                    i++
                } else {
                    inQuotes = false
                }
            } else {
                currentField.append(c)
            }
        } else {
            if (c == ',') {
                result.add(currentField.toString())
                currentField.setLength(0)
            } else if (c == '"') {
                // A quote outside quoting starts quoting even mid-field. The quote itself is
                // dropped, not appended.
                inQuotes = true
            } else {
                currentField.append(c)
            }
        }
        i++
    }
    // The last field is always added, so an empty line gives one empty field and "a," gives "a"
    // and "".
    result.add(currentField.toString())
    return result
}

// Raw value is in quarter degrees; round to the nearest half degree.
fun Short.roundTemperature(): Double {
    // For example, raw 37 gives 37 / 4 = 9.25, times 2 is 18.5, roundToInt is 19, and 19 / 2.0 =
    // 9.5. Ties round toward positive infinity, so a half-step negative value rounds up.
    val rawDouble = toDouble()
    return ((rawDouble / 4.0) * 2).roundToInt() / 2.0
}
