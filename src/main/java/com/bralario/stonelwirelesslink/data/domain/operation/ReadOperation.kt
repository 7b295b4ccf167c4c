/*
 * Reads one GATT characteristic per operation and turns its bytes into valve state updates.
 * ReadOperation starts the read and suspends in executeAsync until the manager's callback forwards
 * onCharacteristicRead, which hands a Result to onResult and resumes the wait. Each factory
 * function fixes a characteristic UUID and supplies an onResult that decodes the value, often as
 * little-endian integers, and passes a ValveState transform to onValveUpdated. Failures are logged
 * without sending an update, and most length-checked decoders also skip the update when the
 * payload is too short.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.util.Log
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.bralario.stonelwirelesslink.data.Constants.Device.Characteristic
import com.bralario.stonelwirelesslink.data.model.ValveState
import java.nio.ByteBuffer
import java.nio.ByteOrder
import unnamed.extractStatusData
import unnamed.roundTemperature
import unnamed.setStatuses
import unnamed.toAddress
import unnamed.toConfig
import unnamed.toDeviceTypeNum

/**
 * [Operation] to read the value from a characteristic of a
 * remote device.
 */
class ReadOperation(
    private val characteristicUUID: String,
    private val onResult: (Result<BluetoothGattCharacteristic>) -> Unit,
): Operation() {
    /**
     * Set by executeAsync for each read and resumed in onCharacteristicRead, so the manager must
     * forward the read callback to this operation.
     */
    private lateinit var continuation: CancellableContinuation<Unit>

    /**
     * Unlike executeAsync, this does not suspend, and a refused read throws instead of reporting
     * through onResult.
     */
    override fun execute(gatt: BluetoothGatt, service: BluetoothGattService) {
        val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))

        if(characteristic == null) {
            Log.d("Operation", "Invalid Characteristic")
            continuation.resume(Unit)
        } else {
            Log.d("Operation", "Reading")
            // A refused read gets no callback, so the manager waiting for one is told here.
            if (!gatt.readCharacteristic(characteristic)) throw ReadOperationException("Characteristic read refused")
        }
    }

    /**
     * Suspends until a result is delivered. That happens at once when the characteristic is
     * missing or the read is refused, and otherwise when onCharacteristicRead resumes the
     * continuation. Each of these paths calls onResult once before resuming.
     */
    override suspend fun executeAsync(gatt: BluetoothGatt, service: BluetoothGattService) {
        suspendCancellableCoroutine {
            continuation = it

            // Looked up only on the service passed in, so a UUID outside that service is reported
            // as Invalid Characteristic.
            val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))

            if(characteristic == null) {
                Log.d("Operation", "Invalid Characteristic")
                onResult(Result.failure(ReadOperationException("Invalid Characteristic")))
                it.resume(Unit)
            } else {
                Log.d("Operation", "Reading")
                // A refused read gets no callback, so the step ends here as failed.
                if (!gatt.readCharacteristic(characteristic)) {
                    onResult(Result.failure(ReadOperationException("Characteristic read refused")))
                    it.resume(Unit)
                }
            }
        }
    }

    /**
     * Reached through the manager's callback. Any status other than GATT_SUCCESS becomes a failure
     * Result, and the continuation is resumed in both cases.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        Log.d("Operation", "Read complete: $status")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The success result carries the characteristic, holding the bytes read.
            characteristic.value = value
            onResult(Result.success(characteristic))
        } else {
            onResult(Result.failure(ReadOperationException("Characteristic read failed")))
        }
        // Resumed after onResult returns, so the decoding callback finishes before the manager
        // moves on to the next operation.
        continuation.resume(Unit)
    }
}

/**
 * Each factory below binds one characteristic UUID and builds a ValveState transform from the
 * read, passing it to onValveUpdated. On failure it only prints and logs, and sends no update.
 */
fun getReadValveTagOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_VALVE_TAG) { result ->
        result.onSuccess {
            onValveUpdated(valveTagUpdate(it))
        }

        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read tag: ${it.message}")
        }
    }

fun getReadStatusOperation(
    isConnectable: Boolean,
    onValveUpdated: ((ValveState) -> ValveState) -> Unit
): ReadOperation =
    ReadOperation(Characteristic.UUID_STATUS_CHAR) { result ->
        result.onSuccess {
            val value = it.value
            // A missing value, or one under 6 bytes, ends the callback with no update and no log
            // entry.
            if(value == null || value.size < 6)
                return@onSuccess

            // Indexes 0 through 6 of the decoded data are read below, so extractStatusData must
            // return at least 7 entries for any payload of 6 or more bytes.
            val data = extractStatusData(value)
            val deviceStatus1 = data[0]
            val controlStatus = data[1]
            val deviceStatus2 = data[2]
            val deviceStatus3 = data[3]
            // Combined from two status words: data[5] is the high part, data[4] the low part
            val deviceStatus4 = (data[5] shl 16) or data[4]
            val deviceStatus5 = data[6]

            // isConnectable and onValveUpdated are passed straight through, so the status fields
            // reach the valve state only by way of setStatuses.
            setStatuses(
                deviceStatus1, controlStatus, deviceStatus2, deviceStatus3, deviceStatus4, deviceStatus5, isConnectable, onValveUpdated
            )
        }

        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read status: ${it.message}")
        }
    }

fun getReadModelNumberOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_MODEL_NUMBER) { result ->
        result.onSuccess {
            onValveUpdated(modelNumberUpdate(it))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read model: ${it.message}")
        }
    }

fun getReadSerialNumberOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_SERIAL_NUMBER) { result ->
        result.onSuccess {
            onValveUpdated(serialNumberUpdate(it))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read model: ${it.message}")
        }
    }

fun getReadDevTypeOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_DEV_TYPE) { result ->
        result.onSuccess {
            val devTypeNum = it.value.toDeviceTypeNum()
            onValveUpdated(devTypeUpdate(devTypeNum))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read device type: ${it.message}")
        }
    }

fun getReadAddressOperation(
    isASI5: Boolean,
    onValveUpdated: ((ValveState) -> ValveState) -> Unit
): ReadOperation =
    ReadOperation(Characteristic.UUID_ADDRESS) { result ->
        result.onSuccess {
            val value = it.value
            // isASI5 selects how toAddress reads the bytes, and the returned pair is destructured
            // into position and direction.
            val (position, direction) = value.toAddress(isASI5)
            onValveUpdated(addressUpdate(position, direction))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read address: ${it.message}")
        }
    }

fun getReadDeviceDescriptionOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_VALVE_DESCRIPTION) { result ->
        result.onSuccess {
            onValveUpdated(deviceDescriptionUpdate(it))
        }

        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read valve description: ${it.message}")
        }
    }

fun getReadAdditionalInfoOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_ADDITIONAL_INFO) { result ->
        result.onSuccess {
            onValveUpdated(additionalInfoUpdate(it))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read additional info: ${it.message}")
        }
    }

fun getReadConfigOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_CONFIG) { result ->
        result.onSuccess {
            val config = it.value.toConfig()
            onValveUpdated(configUpdate(config))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read config: ${it.message}")
        }
    }

fun getReadDeviceDesignatorOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_DEVICE_DESIGNATOR) { result ->
        result.onSuccess {
            onValveUpdated(deviceDesignatorUpdate(it))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read device designator: ${it.message}")
        }
    }

fun getReadProtocolParamsOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_PROTOCOL_PARAMS) { result ->
        result.onSuccess { characteristic ->
            Log.i("Read Operation", "protocol params: ${characteristic.getStringValue(0)}")
            // The log shows the bytes read as a string from offset 0, but the update is built from
            // the whole characteristic.
            onValveUpdated(protocolParamsUpdate(characteristic))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read protocol params: ${it.message}")
        }
    }

fun getReadDateCodeOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_DATE_CODE) { result ->
        result.onSuccess {
            onValveUpdated(dateCodeUpdate(it))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read date code: ${it.message}")
        }
    }

fun getReadReadOnlyAnalogValOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_READ_ONLY_ANALOG_VAL) { result ->
        result.onSuccess { characteristic ->
            val value = characteristic.value

            // Both fields are signed little-endian shorts, and any bytes past the fourth are
            // ignored.
            if (value.size >= 4) { // 2 bytes for analog position + 2 bytes for control value
                val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
                val analogPositionRaw = buffer.short
                // Bytes 18 FC are read as 0xFC18, which is -1000.
                val controlValue = buffer.short

                // Raise values below -2500 to -2500, except the two lowest short values
                val analogPosition = if (analogPositionRaw < -2500 && analogPositionRaw != Short.MIN_VALUE && analogPositionRaw != (Short.MIN_VALUE + 1).toShort()) {
                    -2500
                } else {
                    analogPositionRaw.toInt()
                }

                // For example, raw -3000 becomes -2500, -1000 stays -1000, and -32768 and -32767
                // pass through unchanged. controlValue stays a Short.
                onValveUpdated(readOnlyAnalogValUpdate(analogPosition, controlValue))
            } else {
                // A payload of fewer than 4 bytes logs an error and sends no update.
                Log.e("Read Operation", "Insufficient data for read-only analog values")
            }
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read read-only analog values: ${it.message}")
        }
    }
fun getReadCycleCountOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_CYCLE_COUNT) { result ->
        result.onSuccess { characteristic ->
            val value = characteristic.value

            // Initialize variables outside of the if block
            var cycleCountReached100 = 0
            // Both counts start at 0. A payload under 4 bytes still sends an update with two
            // zeros, and one of 4 to 7 bytes leaves the second count at 0.
            var cycleCountReached80 = 0

            // The characteristic value may contain up to two 4-byte integers for cycle counts
            if (value.size >= 4) {
                // Little-endian, so bytes 10 00 00 00 give 16.
                cycleCountReached100 = ByteBuffer.wrap(value, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int
                if (value.size >= 8) {
                    // Wrapping with offset 4 and length 4 puts the buffer position at 4, so getInt
                    // reads bytes 4 to 7.
                    cycleCountReached80 = ByteBuffer.wrap(value, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
                }
            }

            onValveUpdated(cycleCountUpdate(cycleCountReached100, cycleCountReached80))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read cycle count: ${it.message}")
        }
    }

fun getReadTempOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_TEMP) { result ->
        result.onSuccess { characteristic ->
            val value = characteristic.value

            // The five signed little-endian shorts are read in fixed order: last, last maximum,
            // last minimum, lifetime maximum, lifetime minimum. Reordering the getShort calls would
            // swap the values. A payload under 10 bytes sends no update.
            if (value.size >= 10) { // 5 temperatures x 2 bytes each
                // Convert the value to a ByteBuffer for easier reading
                val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

                // Extract sLastTemp, sLastMaxTemp, sLastMinTemp, sLifetimeMaxTemp, and sLifetimeMinTemp from the buffer
                val sLastTemp = buffer.getShort()
                // Each short goes through roundTemperature before the update; the raw shorts are
                // not passed on.
                val roundLastTemp = sLastTemp.roundTemperature()

                val sLastMaxTemp = buffer.getShort()
                val roundLastMaxTemp = sLastMaxTemp.roundTemperature()

                val sLastMinTemp = buffer.getShort()
                val roundLastMinTemp = sLastMinTemp.roundTemperature()

                val sLifetimeMaxTemp = buffer.getShort()
                val roundLifetimeMaxTemp = sLifetimeMaxTemp.roundTemperature()

                val sLifetimeMinTemp = buffer.getShort()
                val roundLifetimeMinTemp = sLifetimeMinTemp.roundTemperature()

                // Update the valve state with the extracted temperatures
                onValveUpdated(temperatureUpdate(roundLastTemp, roundLastMaxTemp, roundLastMinTemp, roundLifetimeMaxTemp, roundLifetimeMinTemp))
            } else {
                // A short payload only logs its length and sends no temperature update.
                Log.e("Read Operation", "Invalid temperature data length: ${value.size}")
            }
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read temperature: ${it.message}")
        }
    }

fun getReadStrokeTimeOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_STROKE_TIME) { result ->
        result.onSuccess { characteristic ->
            val value = characteristic.value

            // Ensure we have enough data for 8 unsigned 16-bit integers
            if (value.size >= 16) {
                // Eight values are read in fixed order, the four current times first and then the
                // four baselines; bytes past the sixteenth are ignored.
                val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
                // Masking with 0xFFFF reads the short as unsigned, so bytes FF FF give 65535
                // rather than -1.
                val closedToOpenStrokeCurrent = buffer.short.toInt() and 0xFFFF
                val openToClosedStrokeCurrent = buffer.short.toInt() and 0xFFFF
                val closedBreakCurrent = buffer.short.toInt() and 0xFFFF
                val openBreakCurrent = buffer.short.toInt() and 0xFFFF
                val closedToOpenStrokeBaseline = buffer.short.toInt() and 0xFFFF
                val openToClosedStrokeBaseline = buffer.short.toInt() and 0xFFFF
                val closedBreakBaseline = buffer.short.toInt() and 0xFFFF
                val openBreakBaseline = buffer.short.toInt() and 0xFFFF

                // Update the valve state through the provided callback
                onValveUpdated(strokeTimeUpdate(closedToOpenStrokeCurrent, openToClosedStrokeCurrent, closedBreakCurrent, openBreakCurrent, closedToOpenStrokeBaseline, openToClosedStrokeBaseline, closedBreakBaseline, openBreakBaseline))
            } else {
                // With fewer than 16 bytes nothing is sent, not even the values that would fit.
                Log.e("Read Operation", "Invalid stroke time data length: ${value.size}")
            }
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read stroke time: ${it.message}")
        }
    }

/**
 * Passes the whole characteristic to deviceIdUpdate, as the tag, model, serial, description,
 * designator and date code reads do, so the decoding happens in that function.
 */
fun getReadDeviceIdOperation(onValveUpdated: ((ValveState) -> ValveState) -> Unit): ReadOperation =
    ReadOperation(Characteristic.UUID_DEVICE_ID) { result ->
        result.onSuccess {
            onValveUpdated(deviceIdUpdate(it))
        }
        result.onFailure {
            it.printStackTrace()
            Log.d("Read Operation", "Failed to read device ID: ${it.message}")
        }
    }
