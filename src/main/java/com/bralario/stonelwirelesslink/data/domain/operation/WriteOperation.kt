/*
 * Runs single GATT characteristic writes to the valve device, and builds the payload each setting
 * needs for its characteristic. WriteOperation starts the write on a characteristic of the given
 * service and reports the outcome through onResult. executeAsync suspends the caller until
 * onCharacteristicWrite delivers the GATT status, or resumes at once when the characteristic is
 * absent or the stack refuses the write. The continuation stored by executeAsync is shared with
 * onCharacteristicWrite, so that callback must only arrive after executeAsync has run. The factory
 * functions differ mainly in target UUID and payload layout: most only log failures, while the two
 * full-config writers ignore the result.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import android.util.Log
import java.util.UUID
import kotlin.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.bralario.stonelwirelesslink.data.Constants.Device.Characteristic
import com.bralario.stonelwirelesslink.data.model.ValveState
import unnamed.toByteArray
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One write of a fixed payload to the characteristic named by characteristicUUID, with writeType
 * passed to the GATT stack; onResult gets success or a WriteOperationException for a missing
 * characteristic, a refused start or a non-success status.
 */
class WriteOperation(
    private val characteristicUUID: String,
    private val bytes: ByteArray,
    private val writeType: Int,
    private val onResult: (Result<Unit>) -> Unit
) : Operation() {

    /**
     * Set by executeAsync and resumed either there on early failure or in onCharacteristicWrite;
     * being lateinit, it throws UninitializedPropertyAccessException if the write callback comes
     * before executeAsync has stored it.
     */
    private lateinit var continuation: CancellableContinuation<Unit>

    /**
     * Only starts the write and does not wait for it; a refused start surfaces as a thrown
     * WriteOperationException rather than through onResult.
     */
    override fun execute(gatt: BluetoothGatt, service: BluetoothGattService) {
        val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))

        // From API 33 (TIRAMISU) the value and write type go straight into writeCharacteristic,
        // which returns a BluetoothStatusCodes int; older levels store them on the characteristic
        // object first and get a Boolean back, so both branches reduce to one Boolean.
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, bytes, writeType) == BluetoothStatusCodes.SUCCESS
        } else {
            characteristic.setValue(bytes)
            characteristic.setWriteType(writeType)
            gatt.writeCharacteristic(characteristic)
        }
        // A refused write gets no callback, so the manager waiting for one is told here.
        if (!started) throw WriteOperationException("Characteristic write refused")
    }

    /**
     * Suspends until the write is finished; on every path that resumes, onResult runs first, so
     * the result is known by the time this returns.
     */
    override suspend fun executeAsync(gatt: BluetoothGatt, service: BluetoothGattService) {
        Log.d("Operation", "Writing")
        return suspendCancellableCoroutine { continuation ->
            this.continuation = continuation
            val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))
            // A missing characteristic ends the step at once as failed.
            if (characteristic == null) {
                Log.e("WriteOperation", "Characteristic with UUID $characteristicUUID not found in service")
                // The coroutine resumes normally on failure as well, so callers learn the outcome
                // only through onResult, never through an exception.
                onResult(Result.failure(WriteOperationException("Characteristic not found")))
                continuation.resume(Unit)
            } else {
                // Same API-level split as in execute.
                val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    gatt.writeCharacteristic(characteristic, bytes, writeType) == BluetoothStatusCodes.SUCCESS
                } else {
                    characteristic.setValue(bytes)
                    characteristic.setWriteType(writeType)
                    gatt.writeCharacteristic(characteristic)
                }
                // A refused write gets no callback, so the step ends here as failed.
                if (!started) {
                    onResult(Result.failure(WriteOperationException("Characteristic write refused")))
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Only GATT_SUCCESS counts as success; any other status becomes a generic failure whose code
     * appears only in the log. Resuming afterwards is what lets the suspended executeAsync return.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Log.d("Operation", "Write complete: $status")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onResult(Result.success(Unit))
        } else {
            onResult(Result.failure(WriteOperationException("Characteristic write failed")))
        }
        continuation.resume(Unit)
    }
}

/**
 * Writes the text's bytes to the description characteristic; a failure is only printed and logged,
 * never passed back to the caller.
 */
fun getWriteValveDescriptionOperation(description: String): WriteOperation {
    Log.d("Write Operation", "description: $description")
    return WriteOperation(
        Characteristic.UUID_VALVE_DESCRIPTION,
        description.toByteArray(),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write valve description characteristic: ${it.message}")

        }
    }
}

/**
 * Same pattern as the description write, aimed at the tag characteristic.
 */
fun getWriteValveTagOperation(tag: String): WriteOperation {
    Log.d("Write Operation", "tag: $tag")
    return WriteOperation(
        Characteristic.UUID_VALVE_TAG,
        tag.toByteArray(),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write valve tag characteristic: ${it.message}")

        }
    }
}


/**
 * Same pattern again, aimed at the additional-info characteristic.
 */
fun getWriteAdditionalInfoOperation(additionalInfo: String): WriteOperation {
    Log.d("Write Operation", "additional info: $additionalInfo")
    return WriteOperation(
        Characteristic.UUID_ADDITIONAL_INFO,
        additionalInfo.toByteArray(),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write additional info characteristic: ${it.message}")

        }
    }
}

/**
 * Packs an address into two bytes: byte 1 always carries the low 8 bits of the number, and byte 0
 * depends on the address form and the valve kind.
 */
fun getWriteAddressOperation(state: ValveState, address: String, reset: Int): WriteOperation {
    Log.d("Write Operation", "address: $address (Reset: $reset)")

    val payload = ByteArray(2) { 0 }
    val addressInt = address.toIntOrNull()
    if (addressInt != null) {
        payload[1] = (addressInt and 0xff).toByte() // Least significant byte

        // For a plain number, DeviceNet puts reset in byte 0 and ASI5 puts the high byte there
        // ("300" gives [0x01, 0x2C]); any other kind leaves byte 0 as 0.
        if (state.isDeviceNet) {
            payload[0] = reset.toByte()
        } else if (state.isASI5) {
            payload[0] = ((addressInt shr 8) and 0xff).toByte() // Most significant byte

            payload[1] = (addressInt and 0xff).toByte()
        }
    } else {
        // Address given as a number followed by a letter
        val addressInt = address.dropLast(1).toIntOrNull() ?: 0
        // "12A" gives [65, 12]: the letter's char code in byte 0 and 12 in byte 1. An unparseable
        // prefix counts as 0, and an empty string yields [0, 0].
        val addressLetter = address.lastOrNull() ?: 0.toChar()
        payload[1] = (addressInt and 0xff).toByte()
        payload[0] = addressLetter.code.toByte()
    }

    return WriteOperation(
        Characteristic.UUID_ADDRESS,
        payload,
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write address characteristic: ${it.message}")

        }
    }
}

/**
 * Two bytes for the config characteristic: byte 0 is 0 when reset is 1 and the fixed marker value
 * otherwise; byte 1 is the low 8 bits of baud, so 300 would be sent as 44.
 */
fun getWriteBaudOperation(baud: Int, reset: Int): WriteOperation {
    Log.d("Write Operation", "baud: $baud (Reset: $reset)")

    val payload = byteArrayOf(
        if (reset == 1) 0.toByte() else (-86).toByte(), // Magic Number
        baud.toByte()
    )
    return WriteOperation(
        Characteristic.UUID_CONFIG,
        payload,
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write baud characteristic: ${it.message}")

        }
    }
}

/**
 * Builds a 12-byte little-endian config record. Bytes 0–1 hold baud then pendingBaud (baud 3 with
 * pending 5 gives 03 05), 2–3 protocolConfig, 4–5 platformConfig and 6–11 the first six bytes of
 * advProtocolConfig. Missing stored values become zeros. An advProtocolConfig shorter than six
 * bytes makes put throw IndexOutOfBoundsException.
 */
fun getWriteAdvProtocolConfig(state: ValveState, advProtocolConfig: ByteArray): WriteOperation {
    val payload = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
        .putShort(((state.config?.pendingBaud?.and(0xFF) ?: 0) shl 8 or (state.config?.baud?.and(0xFF) ?: 0)).toShort())
        .putShort(state.config?.protocolConfig?.and(0xFFFF)?.toShort() ?: 0)
        .putShort(state.config?.platformConfig?.and(0xFFFF)?.toShort() ?: 0)
        .put(advProtocolConfig, 0, 6)
        .array()


    return WriteOperation(
        Characteristic.UUID_CONFIG,
        payload,
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { _ ->
        // Result is ignored
    }
}

/**
 * Rewrites the whole config characteristic, taking each field from the arguments when given and
 * from state.config otherwise. The payload length follows the stored value: 3 bytes, 6 bytes, or
 * the stored length when that is 12 or more. Returns null when not connected or when there is no
 * stored value of at least 3 bytes.
 */
fun getWriteConfigAllBaudOperation(
    state: ValveState,
    baud: Int?,
    reset: Int?,
    platform: Int?,
    protoConfig: Int?,
    advProtoConfig: ByteArray?
): WriteOperation? {
    Log.d("Write Operation", "baud: $baud")
    Log.d("Write Operation", "reset: $reset")
    Log.d("Write Operation", "platform: $platform")
    Log.d("Write Operation", "proto config: $protoConfig")
    Log.d("Write Operation", "advanced proto config: $advProtoConfig")
    val config = state.config
    if (state.isConnected && config?.value != null && config.value!!.size >= 3) {
        val bytes = ByteArray(20) { 0 }
        val words = ShortArray(10) { 0 }

        // In the 3-byte form reset and baud replace the stored baud and pendingBaud bytes only
        // when both are non-null; byte 2 falls back from protoConfig to the stored protocolConfig,
        // then to 0.
        if (config.value!!.size == 3) {
            bytes[0] = if (reset != null && baud != null) reset.and(0xFF).toByte() else config.baud.and(
                0xFF
            ).toByte()
            bytes[1] = if (reset != null && baud != null) baud.and(0xFF).toByte() else config.pendingBaud.and(
                0xFF
            ).toByte()
            bytes[2] = protoConfig?.and(0xFF)
                ?.toByte() ?: config.protocolConfig?.and(0xFF)?.toByte() ?: 0

            return WriteOperation(
                Characteristic.UUID_CONFIG,
                bytes.copyOf(3),
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) { _ ->
                // Result is ignored
            }
        }

        // Word 0 carries reset in its low byte and baud in its high byte, in the same order as the
        // 3-byte form; protoConfig and platform are truncated to 16 bits.
        words[0] = if (reset != null && baud != null) reset.and(0xFF)
            .or(baud.and(0xFF) shl 8)
            .toShort() else config.baud.and(0xFF).or(config.pendingBaud.and(0xFF) shl 8).toShort()
        words[1] = protoConfig?.toShort() ?: (config.protocolConfig ?: 0).toShort()
        words[2] = platform?.toShort() ?: (config.platformConfig ?: 0).toShort()

        // Argument bytes win over stored ones. A block outside 6..14 bytes is skipped and the next
        // source is tried, and if neither fits, the zeros from words are left in place.
        if (config.value!!.size >= 12) {
            val payload = words.toByteArray()
            // Advanced protocol config follows the three config shorts (byte offset 6)
            if (advProtoConfig != null && advProtoConfig.size in 6..14) {
                System.arraycopy(advProtoConfig, 0, payload, 6, advProtoConfig.size)
            } else {
                val storedAdvProtocolConfig = config.advProtocolConfig
                if (storedAdvProtocolConfig != null && storedAdvProtocolConfig.size in 6..14) {
                    System.arraycopy(storedAdvProtocolConfig, 0, payload, 6, storedAdvProtocolConfig.size)
                }
            }
            // copyOf trims or zero-pads to the stored value's length; for example, a stored
            // 12-byte value keeps only the first six advanced bytes.
            return WriteOperation(
                Characteristic.UUID_CONFIG,
                payload.copyOf(config.value!!.size),
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) { _ ->
                // Result is ignored
            }
        } else {
            // Stored values of 4 to 11 bytes get only the first 6 bytes, which cover the three
            // config words.
            return WriteOperation(
                Characteristic.UUID_CONFIG,
                words.toByteArray().copyOf(6),
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) { _ ->
                // Result is ignored
            }
        }
    } else {
        Log.d("Update Config", "Couldn't write data")
        return null
    }
}

fun getWriteDeviceDesignatorOperation(deviceDesignator: String): WriteOperation {
    Log.d("Write Operation", "device designator: $deviceDesignator")
    return WriteOperation(
        Characteristic.UUID_DEVICE_DESIGNATOR,
        deviceDesignator.toByteArray(),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write device designator characteristic: ${it.message}")

        }
    }
}

fun getWriteProtocolParams(workingCopy: ByteArray): WriteOperation {
    Log.d("Write Operation", "working copy: $workingCopy")
    return WriteOperation(
        Characteristic.UUID_PROTOCOL_PARAMS,
        workingCopy,
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    )
    { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write protocol params characteristic: ${it.message}")

        }
    }
}

/**
 * Sends a single byte: 1 when shouldWink is true, else 0.
 */
fun getWriteWinkOperation(shouldWink: Boolean): WriteOperation {
    Log.d("Write Operation", "should wink: $shouldWink")
    return WriteOperation(
        Characteristic.UUID_WINK_CHAR,
        byteArrayOf((if (shouldWink) 1 else 0).toByte()),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write wink characteristic: ${it.message}")

        }
    }
}

fun getWriteSetOpenOperation(): WriteOperation {
    Log.d("Write Operation", "set open")
    return WriteOperation(
        Characteristic.UUID_SET_OPEN,
        byteArrayOf(1),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ) { result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write set open characteristic: ${it.message}")

        }
    }
}

fun getWriteSetClosedOperation(): WriteOperation {
    Log.d("Write Operation", "set closed")
    return WriteOperation(
        Characteristic.UUID_SET_CLOSED,
        byteArrayOf(1),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write set closed characteristic: ${it.message}")

        }
    }
}

/**
 * Unlike the open and closed commands, this writes 0, not 1, to its characteristic.
 */
fun getWriteSetTeachOperation(): WriteOperation {
    Log.d("Write Operation", "set teach")
    return WriteOperation(
        Characteristic.UUID_EXPEDITOR_CALIBRATE,
        byteArrayOf(0),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write set teach characteristic: ${it.message}")

        }
    }
}

/**
 * Only the low 8 bits of force are sent, so 256 would arrive as 0; the same holds for output 2
 * below.
 */
fun getWriteForceSolenoidOneOnOperation(force: Int): WriteOperation {
    Log.d("Write Operation", "force out 1: $force")
    return WriteOperation(
        Characteristic.UUID_SET_OUT_1,
        byteArrayOf(force.toByte()),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write force solenoid one characteristic: ${it.message}")

        }
    }
}

fun getWriteForceSolenoidTwoOnOperation(force: Int): WriteOperation {
    Log.d("Write Operation", "force out 2: $force")
    return WriteOperation(
        Characteristic.UUID_SET_OUT_2,
        byteArrayOf(force.toByte()),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write force solenoid two characteristic: ${it.message}")

        }
    }
}

/**
 * Position is truncated to 16 bits and sent little-endian, so 300 becomes [0x2C, 0x01].
 */
fun getWriteSetExpeditorPositionOperation(position: Int): WriteOperation {
    Log.d("Write Operation", "expeditor set position: $position")
    val payload = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(position.toShort()).array()

    return WriteOperation(
        Characteristic.UUID_EXPEDITOR_POSITION_SET,
        payload,
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write expeditor set position characteristic: ${it.message}")

        }
    }
}

/**
 * Unlike most factories here, this result callback also logs success, as does the temperature
 * reset below.
 */
fun getWriteResetCycleCountOperation(): WriteOperation {
    Log.d("Write Operation", "reset cycle count")
    return WriteOperation(
        Characteristic.UUID_CYCLE_COUNT,
        byteArrayOf(1),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onSuccess {
            Log.d("Write Operation", "Successfully reset cycle count")
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write reset cycle count characteristic: ${it.message}")

        }
    }
}

fun getWriteResetTempOperation(): WriteOperation {
    Log.d("Write Operation", "reset temperature")
    return WriteOperation(
        Characteristic.UUID_TEMP,
        byteArrayOf(1),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onSuccess {
            Log.d("Write Operation", "Successfully reset temperature")
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write reset temperature characteristic: ${it.message}")

        }
    }
}

fun getWriteResetNodeOperation(): WriteOperation {
    Log.d("Write Operation", "reset node")
    return WriteOperation(
        Characteristic.UUID_SET_RESET_SLAVE,
        byteArrayOf(1),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write reset node characteristic: ${it.message}")

        }
    }
}

/**
 * Writes a single 0 to the disconnect characteristic, and only failures are logged.
 */
fun getWriteDisconnectOperation(): WriteOperation {
    Log.d("Write Operation", "Disconnect")
    return WriteOperation(
        Characteristic.UUID_DISCONNECT,
        byteArrayOf(0),
        writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ){ result ->
        result.onFailure {
            it.printStackTrace()
            Log.d("Write Operation", "Failed to write disconnect characteristic: ${it.message}")

        }
    }
}
