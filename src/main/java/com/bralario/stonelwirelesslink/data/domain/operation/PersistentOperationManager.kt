/*
 * Keeps one BLE GATT link to a valve device open and feeds every value read or notified from it
 * into the caller's valve state. connect opens the link and waits up to 30 seconds for the
 * connected state. The inner callback then discovers the service, reads each of its
 * characteristics one at a time from a queue, reports connect's result, and enables notifications
 * by writing CCCD descriptors, also one at a time. Each value is decoded by a handleRead method
 * into an update, which is passed to onValveUpdated as a transform of the current ValveState.
 * process runs operations one after another, each suspended on the shared continuation until a
 * write callback or a non-queued read callback resumes it, and a dropped link cancels that
 * continuation and reconnects with the same callback.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import com.bralario.stonelwirelesslink.data.Constants.Device.Characteristic
import com.bralario.stonelwirelesslink.data.Constants.General
import com.bralario.stonelwirelesslink.data.model.ValveState
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import unnamed.extractStatusData
import unnamed.roundTemperature
import unnamed.toConfig
import unnamed.toDeviceTypeNum

/**
 * An instance serves one device at a time: connect overwrites every callback and device field, and
 * a reconnect reuses them.
 */
class PersistentOperationManager : OperationManager() {
    /**
     * Job of the coroutine that called connect. disconnect cancels it, which ends connect's wait
     * loop through its CancellationException branch.
     */
    private var connectionJob: Job? = null
    /**
     * The one operation process is waiting on. It is never cleared, so every resume or cancel
     * checks isActive first, because resuming a continuation that has already completed throws
     * IllegalStateException.
     */
    private var continuation: CancellableContinuation<Unit>? = null
    /**
     * Current link, replaced by a fresh connectGatt on every drop. The callbacks and process use
     * it with !!, so reaching them while it is null throws NullPointerException.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Set only by a successful onServicesDiscovered. process and enableNotifications read it, and
     * reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var service: BluetoothGattService
    /**
     * Turns true the first time the read queue drains on a link, so readNextCharacteristic reports
     * onComplete and enables notifications once per link. connect and each drop reset it.
     */
    private var isDiscoveryComplete = false
    /**
     * Receives a transform rather than a new state, so the receiver applies each handler's update
     * to whatever state is current when the transform runs.
     */
    private lateinit var onValveUpdated: ((ValveState) -> ValveState) -> Unit
    /**
     * connect's result: true after the first full read pass, false on timeout. It is replaced by a
     * no-op after a drop that follows a completed pass.
     */
    private lateinit var onComplete: (success: Boolean) -> Unit
    /**
     * context and bluetoothDevice are kept from connect so onConnectionStateChange can reconnect
     * without the caller.
     */
    private lateinit var context: Context
    private lateinit var bluetoothDevice: BluetoothDevice

    // Characteristics for which notifications are enabled once discovery is complete
    private val charsToNotify = listOf(
        Characteristic.UUID_STATUS_CHAR,
        Characteristic.UUID_TEMP,
        Characteristic.UUID_ADDRESS,
        Characteristic.UUID_CONFIG,
        Characteristic.UUID_CYCLE_COUNT,
        Characteristic.UUID_READ_ONLY_ANALOG_VAL,
        Characteristic.UUID_STROKE_TIME,
        Characteristic.UUID_DEVICE_DESIGNATOR,
        Characteristic.UUID_PROTOCOL_PARAMS,
        Characteristic.UUID_CONTROLLER_ID,
        Characteristic.UUID_DEVICE_ID
    ).map { it.lowercase() }

    /**
     * A single instance serves every link, including reconnects, so its queues and flags carry
     * over from one link to the next. onConnectionStateChange resets only the flags.
     */
    private val gattCallback = GattCallback()

    /**
     * Serializes GATT work: reads go through characteristicReadQueue and descriptor writes through
     * descriptorWriteQueue. isReading and isWritingDescriptor mark the one request in flight, and
     * while either is set no queued request starts.
     */
    private inner class GattCallback : BluetoothGattCallback() {
        // Set only for reads the queue started, which lets onCharacteristicRead tell them apart
        // from a read issued by an operation.
        private var isReading = false
        private val characteristicReadQueue: Queue<BluetoothGattCharacteristic> = LinkedList()

        private var isWritingDescriptor = false
        private val descriptorWriteQueue: Queue<BluetoothGattDescriptor> = LinkedList()

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            Log.d(TAG, "Connection state changed: $newState")
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // connect stores the gatt on its own thread once connectGatt returns; the
                    // callback can come first, and the reads below need it.
                    this@PersistentOperationManager.gatt = gatt
                    // Setting this ends the polling loop in connect, which then returns.
                    _isConnected.value = true
                    // Nothing is in flight on a new link; a request lost with an earlier one left
                    // its flag set.
                    isReading = false
                    isWritingDescriptor = false
                    // Discovery starts the read pass, and onServicesDiscovered continues it.
                    gatt?.discoverServices()
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // reconnect
                    Log.d(TAG, "Reconnecting...")
                    _isConnected.value = false
                    // The request of the operation in flight went down with the link, so process
                    // ends it as failed.
                    continuation?.takeIf { it.isActive }?.cancel()
                    // The same callback instance is passed again. The new link is read whole and
                    // its notifications enabled like the first; connect's result was reported
                    // with the first, so a reconnect reports none.
                    if (isDiscoveryComplete) onComplete = {}
                    isDiscoveryComplete = false
                    // The old GATT object is closed before a new one is opened. autoConnect false
                    // makes connectGatt attempt a direct connection.
                    gatt?.close()
                    this@PersistentOperationManager.gatt = bluetoothDevice.connectGatt(context, false, this)
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            Log.d(TAG, "Services discovered")
            // On a failed discovery nothing is queued, so neither the read pass nor onComplete
            // happens on this link.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                service = gatt.getService(UUID.fromString(Characteristic.UUID_SERVICE))
                characteristicReadQueue.addAll(service.characteristics) // Add all characteristics to the read queue
                // With a service that has no characteristics, readNextCharacteristic finds the
                // queue empty at once and completes the pass.
                readNextCharacteristic() // Start reading the first characteristic
            }
        }

        override fun onCharacteristicWrite(
                gatt: BluetoothGatt?,
                characteristic: BluetoothGattCharacteristic?,
                status: Int
        ) {
            Log.d(TAG, "Write ($status): $characteristic")
            // Every write callback resumes the waiting operation, whatever its status, so process
            // treats a failed write as done.
            continuation?.takeIf { it.isActive }?.resume(Unit)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            if (gatt != null && characteristic != null) {
                // The deprecated callback delivers the characteristic's cached value. Forwarding
                // it here lets both callback forms take the same path.
                val value = characteristic.value
                onCharacteristicChanged(gatt, characteristic, value)
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray
        ) {
            // At BLE's default ATT MTU of 23, a notification carries at most 20 bytes. A value of
            // exactly that size is also queued for a full read, so its handler runs twice: once
            // with the notified bytes and once with the read's.
            if (value.size == 20) {
                Log.d(TAG, "Notification: $characteristic -> $value")
                characteristicReadQueue.add(characteristic)
                readNextCharacteristic()
            } else {
                Log.d(TAG, "Changed: $characteristic -> $value")
            }

            // The branches cover exactly the eleven characteristics in charsToNotify, and any
            // other UUID is ignored. The branches are tried in order, and each parses its UUID
            // again.
            when (characteristic.uuid) {
                UUID.fromString(Characteristic.UUID_STATUS_CHAR) -> handleReadStatus(value)
                UUID.fromString(Characteristic.UUID_TEMP) -> handleReadTemp(value)
                UUID.fromString(Characteristic.UUID_ADDRESS) -> handleReadAddress(value)
                UUID.fromString(Characteristic.UUID_CONFIG) -> handleReadConfig(value)
                UUID.fromString(Characteristic.UUID_CYCLE_COUNT) -> handleReadCycleCount(value)
                UUID.fromString(Characteristic.UUID_READ_ONLY_ANALOG_VAL) -> handleReadReadOnlyAnalog(value)
                UUID.fromString(Characteristic.UUID_STROKE_TIME) -> handleReadStrokeTime(value)
                UUID.fromString(Characteristic.UUID_DEVICE_DESIGNATOR) -> handleReadDeviceDesignator(value)
                UUID.fromString(Characteristic.UUID_PROTOCOL_PARAMS) -> handleReadProtocolParams(value)
                UUID.fromString(Characteristic.UUID_CONTROLLER_ID) -> handleReadControllerId(value)
                UUID.fromString(Characteristic.UUID_DEVICE_ID) -> handleReadDeviceId(value)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            if (gatt != null && characteristic != null) {
                val value = characteristic.value
                // Same forwarding as the deprecated onCharacteristicChanged, so both callback
                // forms reach the dispatch below.
                onCharacteristicRead(gatt, characteristic, value, status)
            }
        }

        override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                value: ByteArray,
                status: Int
        ) {
            // Handlers run whatever the status, so a failed read's value still reaches its
            // handler. Twenty UUIDs are handled here; a read of any other characteristic updates
            // nothing but still advances the queue and may resume process.
            when (characteristic.uuid) {
                UUID.fromString(Characteristic.UUID_VALVE_TAG) -> handleReadTag(value)
                UUID.fromString(Characteristic.UUID_SERIAL_NUMBER) -> handleReadSerialNumber(value)
                UUID.fromString(Characteristic.UUID_MODEL_NUMBER) -> handleReadModelNumber(value)
                UUID.fromString(Characteristic.UUID_DATE_CODE) -> handleReadDateCode(value)
                UUID.fromString(Characteristic.UUID_ADDRESS) -> handleReadAddress(value)
                UUID.fromString(Characteristic.UUID_CONFIG) -> handleReadConfig(value)
                UUID.fromString(Characteristic.UUID_STATUS_CHAR) -> handleReadStatus(value)
                UUID.fromString(Characteristic.UUID_TEMP) -> handleReadTemp(value)
                UUID.fromString(Characteristic.UUID_DEV_TYPE) -> handleReadDevType(value)
                UUID.fromString(Characteristic.UUID_VALVE_DESCRIPTION) -> handleReadDescription(value)
                UUID.fromString(Characteristic.UUID_ADDITIONAL_INFO) -> handleReadAdditionalInfo(value)
                UUID.fromString(Characteristic.UUID_CYCLE_COUNT) -> handleReadCycleCount(value)
                UUID.fromString(Characteristic.UUID_TEMP_OFFSET) -> handleReadTempOffset(value)
                UUID.fromString(Characteristic.UUID_READ_ONLY_ANALOG_VAL) -> handleReadReadOnlyAnalog(value)
                UUID.fromString(Characteristic.UUID_MODULE_INFO) -> handleReadModuleInfo(value)
                UUID.fromString(Characteristic.UUID_STROKE_TIME) -> handleReadStrokeTime(value)
                UUID.fromString(Characteristic.UUID_DEVICE_DESIGNATOR) -> handleReadDeviceDesignator(value)
                UUID.fromString(Characteristic.UUID_PROTOCOL_PARAMS) -> handleReadProtocolParams(value)
                UUID.fromString(Characteristic.UUID_CONTROLLER_ID) -> handleReadControllerId(value)
                UUID.fromString(Characteristic.UUID_DEVICE_ID) -> handleReadDeviceId(value)
            }

            // The queue's own reads (connect, a reconnect, a notification) set isReading; any
            // other read is the one an operation in process issued.
            val queued = isReading
            isReading = false  // Reset the flag
            readNextCharacteristic() // Continue with the next queued characteristic

            // Resumes the operation waiting in process only for its own read, so operations that
            // issue a read finish here and one waiting for a write keeps waiting for it.
            if (!queued) continuation?.takeIf { it.isActive }?.resume(Unit)
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            // Cleared before the status check, so a failed write frees the slot just like a
            // successful one and the chain goes on.
            isWritingDescriptor = false
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(
                    TAG,
                    "Descriptor write succeeded for ${descriptor?.characteristic?.uuid}"
                )
            } else {
                Log.e(
                    TAG,
                    "Descriptor write failed for ${descriptor?.characteristic?.uuid}, status: $status"
                )
            }
            // Write the next descriptor in the queue
            writeNextDescriptor()
        }

        // Trace for a service with three characteristics A, B and C: onServicesDiscovered queues
        // all three and this call starts A. A's read callback clears isReading and calls here to
        // start B, and B's callback starts C. C's callback finds the queue empty, so the pass
        // completes, onComplete(true) runs and notifications are enabled.
        private fun readNextCharacteristic() {
            Log.d(TAG, "isReading: $isReading")
            Log.d(TAG, "queueSize: ${characteristicReadQueue.size}")
            // The check runs on entry, so the pass completes on the call that follows the last
            // read's callback or its failed start.
            if (isDiscoveryComplete.not() && characteristicReadQueue.isEmpty()) {
                // The flag is set before onComplete and enableNotifications run, so a re-entrant
                // call from writeNextDescriptor cannot complete the pass twice.
                isDiscoveryComplete = true
                onComplete(true)
                enableNotifications()
            }

            // Android keeps one outstanding GATT request per connection. A second read is
            // therefore started only from the read callback, after isReading is cleared.
            // Descriptor writes count as outstanding requests too; the last one's callback
            // starts the reads queued meanwhile.
            if (!isReading && !isWritingDescriptor && characteristicReadQueue.isNotEmpty()) {  // Start reading only if not already reading and queue is not empty
                isReading = true  // Set the flag to true
                // poll returns null only on an empty queue, and the check above rules that out.
                val characteristic = characteristicReadQueue.poll()
                if (characteristic != null) {
                    val success = gatt!!.readCharacteristic(characteristic)
                    Log.d(TAG, "read success: $success")
                    // A false return means the request did not start and no callback will follow.
                    // The flag is cleared here and the next characteristic is tried, and the
                    // recursion ends when the queue is empty.
                    if (!success) {
                        isReading = false  // Reset the flag if read fails
                        readNextCharacteristic()  // Try reading the next characteristic
                    }
                }
            }
        }

        // setCharacteristicNotification only enables delivery on the phone. The device side is
        // enabled by the CCCD write queued here, so a characteristic without that descriptor gets
        // only the local half.
        private fun enableNotifications() {
            // Both sides of the comparison are lowercased, so a difference in letter case between
            // the constants and UUID.toString cannot drop a match.
            val notifiable = service.characteristics.filter { characteristic ->
                charsToNotify.contains(characteristic.uuid.toString().lowercase())
            }
            notifiable.forEach { characteristic ->
                gatt!!.setCharacteristicNotification(characteristic, true)
                val descriptor = characteristic.getDescriptor(UUID.fromString(General.CCCD))
                if (descriptor != null) {
                    // The value is stored on the descriptor object now. writeNextDescriptor later
                    // sends it with the single-argument writeDescriptor, which writes that stored
                    // value.
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    descriptorWriteQueue.add(descriptor) // Add to the queue instead of writing immediately
                } else {
                    // Handle missing CCCD
                    Log.e(TAG, "CCCD not found for characteristic ${characteristic.uuid}")
                }
            }

            // Start writing the first descriptor in the queue
            writeNextDescriptor()
        }

        // Works like readNextCharacteristic, but for descriptors. When no write is in flight and
        // the queue is empty, the chain has ended and control returns to the read queue, which
        // then starts any characteristics queued by notifications in the meantime.
        private fun writeNextDescriptor() {
            if (isWritingDescriptor || descriptorWriteQueue.isEmpty()) {
                if (!isWritingDescriptor) readNextCharacteristic()
                return // Already writing or queue is empty
            }

            isWritingDescriptor = true
            val descriptor = descriptorWriteQueue.poll()

            // A false return gives no onDescriptorWrite, so the flag is cleared here and the next
            // descriptor is tried.
            if (!gatt!!.writeDescriptor(descriptor)) {
                // If writeDescriptor fails immediately, move to the next descriptor
                Log.e(TAG, "Failed to write descriptor for ${descriptor.characteristic.uuid}")
                isWritingDescriptor = false
                writeNextDescriptor() // Try the next descriptor
            }
        }

    }

    /**
     * Returns once the link is up, not when the read pass ends; onComplete(true) comes later from
     * readNextCharacteristic. Only the timeout path reports false here.
     */
    override suspend fun connect(
        context: Context,
        bluetoothDevice: BluetoothDevice,
        onValveUpdated: ((ValveState) -> ValveState) -> Unit,
        onComplete: (success: Boolean) -> Unit
    ) {
        // Kept so that disconnect can cancel this call while it is still waiting.
        connectionJob = coroutineContext.job
        isDiscoveryComplete = false
        this.onValveUpdated = onValveUpdated
        this.onComplete = onComplete
        this.context = context
        this.bluetoothDevice = bluetoothDevice

        try {
            // The 30 seconds cover only the wait for the connected state. Discovery and the reads
            // run after connect returns, with no limit here.
            withTimeout(30.seconds) {
                gatt = bluetoothDevice.connectGatt(context, false, gattCallback)
                // Wait for isConnected to become true
                while (!_isConnected.value) {
                    // _isConnected is written from the GATT callback and polled here every 100 ms,
                    // so connect returns up to 100 ms after the link comes up.
                    coroutineContext.ensureActive()  // Check for cancellation
                    delay(100)  // Check every 100 milliseconds
                }
            }
        } catch (e: TimeoutCancellationException) {
            // Handle timeout
            connectionJob = null
            // TimeoutCancellationException is a subclass of CancellationException, so this branch
            // must stay ahead of the next one. Otherwise a timeout would be handled as a
            // cancellation and report nothing.
            onComplete(false)
            gatt?.disconnect()
            gatt?.close()
        } catch (e: CancellationException) {
            // Handle cancellation
            connectionJob = null
            // A cancellation, such as one from disconnect, closes the link without calling
            // onComplete and is not rethrown, so connect returns normally.
            gatt?.disconnect()
            gatt?.close()
        }
    }

    override fun disconnect() {
        // connectionJob still holds the calling coroutine's job after connect returns, so this
        // cancels that coroutine whether or not connect is still waiting.
        connectionJob?.cancel()
        connectionJob = null
        gatt?.disconnect()
        gatt?.close()
        // Set directly here rather than waiting for a state callback.
        _isConnected.value = false
    }

    /**
     * Runs operations strictly in order, with one in flight at a time: each suspends until a GATT
     * callback resumes the shared continuation. A failed execute, a dropped link's cancel, or
     * cancellation of the calling coroutine ends the loop, skips the remaining operations and
     * reports false, because catching Exception also catches CancellationException.
     */
    override suspend fun process(
        context: Context,
        operations: List<Operation>,
        bluetoothDevice: BluetoothDevice,
        onComplete: (success: Boolean) -> Unit
    ) {
        try {
            operations.forEach { operation ->
                // wait for callbacks
                suspendCancellableCoroutine<Unit> { continuation ->
                    this@PersistentOperationManager.continuation = continuation
                    // The continuation is stored before execute starts the GATT request, so a
                    // callback that arrives at once still finds it to resume. A request that
                    // can't start throws, and fails this continuation, so none is left waiting.
                    runCatching { operation.execute(gatt!!, service) }.onFailure { continuation.resumeWithException(it) }
                }
            }
            // Reached only when every operation was resumed normally. An empty list reports true
            // at once.
            onComplete(true)
        } catch (e: Exception) {
            e.printStackTrace()
            onComplete(false)
        }
    }

    companion object {
        private const val TAG = "PersistentOperationManager"
    }

    /**
     * Each handleRead method turns one characteristic value into an update object and passes
     * onValveUpdated a function that applies the update to the state it is given. The text-valued
     * handlers log the bytes decoded as UTF-8.
     */
    private fun handleReadTag(value: ByteArray) {
        Log.d(TAG, "tag: ${value.decodeToString()}")

        onValveUpdated { current ->
            TagUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadSerialNumber(value: ByteArray) {
        Log.d(TAG, "serial number: ${value.decodeToString()}")

        onValveUpdated { current ->
            SerialNumberUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadModelNumber(value: ByteArray) {
        Log.d(TAG, "model number: ${value.decodeToString()}")

        onValveUpdated { current ->
            ModelNumberUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadDateCode(value: ByteArray) {
        Log.d(TAG, "date code: ${value.decodeToString()}")

        onValveUpdated { current ->
            DateCodeUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadAddress(value: ByteArray) {
        Log.d(TAG, "address: $value")

        onValveUpdated { current ->
            AddressUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadConfig(value: ByteArray) {
        Log.d(TAG, "config: ${value.toConfig()}")
        // toConfig runs twice on the same bytes, once for the log and once for the update.
        val config = value.toConfig()

        onValveUpdated {
            ConfigUpdate(config).performUpdate(
                it
            )
        }
    }

    private fun handleReadStatus(value: ByteArray) {
        Log.d(TAG, "status: $value")
        // extractStatusData must return at least seven values. Indexes 4 and 5 are combined into
        // status4, and index 6 is the set point input.
        val statusData = extractStatusData(
            value
        )
        val status0 = statusData[0]
        val status1 = statusData[1]
        val status2 = statusData[2]
        val status3 = statusData[3]
        val partialStatus4Low = statusData[4]
        val partialStatus4High = statusData[5]
        val setPointInput = statusData[6]
        // For example, partialStatus4Low 0x1234 and partialStatus4High 0x0001 give 0x1234 or
        // 0x10000 = 0x11234.
        val status4 = partialStatus4Low or (partialStatus4High shl 16)
        // Bit 1 of status0 decides the value: status0 0x01 has the bit clear and gives 0, while
        // 0x03 has it set and gives null.
        val positionFeedback = if ((status0 and 0x02) == 0) 0 else null

        onValveUpdated {
            StatusUpdate(
                status0,
                status1,
                status2,
                status3,
                status4,
                setPointInput,
                positionFeedback
            ).performUpdate(
                it
            )
        }
    }

    /**
     * Reads little-endian signed 16-bit values at fixed offsets, where wrap's offset sets the
     * position each short is read from. The value must hold at least 6 bytes, or wrap throws
     * IndexOutOfBoundsException.
     */
    private fun handleReadTemp(value: ByteArray) {
        Log.d(TAG, "temp: ${value.joinToString(", ")}")
        // For example, the bytes 0x2C 0x01 give 0x012C = 300 before roundTemperature.
        val last = ByteBuffer.wrap(value, 0, 2).order(ByteOrder.LITTLE_ENDIAN).short.roundTemperature()
        val lastMax = ByteBuffer.wrap(value, 2, 2).order(ByteOrder.LITTLE_ENDIAN).short.roundTemperature()
        val lastMin = ByteBuffer.wrap(value, 4, 2).order(ByteOrder.LITTLE_ENDIAN).short.roundTemperature()

        // Ten or more bytes add the lifetime maximum and minimum at offsets 6 and 8. Shorter
        // values send only the three recent readings.
        if (value.size >= 10) {
            val lifetimeMax = ByteBuffer.wrap(value, 6, 2).order(ByteOrder.LITTLE_ENDIAN).short.roundTemperature()
            val lifetimeMin = ByteBuffer.wrap(value, 8, 2).order(ByteOrder.LITTLE_ENDIAN).short.roundTemperature()
            onValveUpdated {
                TempUpdate(
                    last,
                    lastMax,
                    lastMin,
                    lifetimeMax,
                    lifetimeMin
                ).performUpdate(
                    it
                )
            }
        } else {
            onValveUpdated {
                ShortTempUpdate(
                    last,
                    lastMax,
                    lastMin
                ).performUpdate(
                    it
                )
            }
        }


    }

    private fun handleReadDevType(value: ByteArray) {
        Log.d(TAG, "dev type: ${value.toDeviceTypeNum()}")

        onValveUpdated { current ->
            DevTypeUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadDescription(value: ByteArray) {
        Log.d(TAG, "description: ${value.decodeToString()}")

        onValveUpdated { current ->
            DescriptionUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadAdditionalInfo(value: ByteArray) {
        Log.d(TAG, "additional info: ${value.decodeToString()}")

        onValveUpdated { current ->
            AdditionalInfoUpdate(value).performUpdate(
                current
            )
        }
    }

    /**
     * Little-endian unsigned 32-bit counts. For example, 01 00 00 00 gives 1u, and FF FF FF FF
     * reads as Int -1, which toUInt keeps bit for bit as 4294967295u.
     */
    private fun handleReadCycleCount(value: ByteArray) {
        val first = if (value.size >= 4) ByteBuffer.wrap(value, 0, 4)
            .order(ByteOrder.LITTLE_ENDIAN).int.toUInt() else 0u
        // Up to 4 bytes, including an empty value, send only the first count, which is 0u below 4
        // bytes. From 5 to 7 bytes the second count is 0u, and from 8 bytes it is read from bytes
        // 4 to 7.
        if (value.size <= 4) {
            Log.d(TAG, "cycle count: $first")
            onValveUpdated { CycleCountOnlyUpdate(first).performUpdate(it) }
            return
        }
        val second =
            if (value.size >= 8) ByteBuffer.wrap(value, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toUInt() else 0u
        Log.d(TAG, "cycle count: $first")
        Log.d(TAG, "lifetime cycle count: $second")
        onValveUpdated { CycleCountUpdate(first, second).performUpdate(it) }
    }

    /**
     * Builds the little-endian 16-bit value by hand. Masking each byte with 0xFF keeps its sign
     * extension out of the result. Below 2 bytes, nothing is sent to onValveUpdated.
     */
    private fun handleReadTempOffset(value: ByteArray) {
        if (value.size >= 2) {
            // For example, 0xF6 0xFF give 0xFFF6 = 65526, which toShort turns into -10.
            val result = (value[0].toInt() and 0xFF) or ((value[1].toInt() and 0xFF) shl 8)
            val offset = result.toShort()
            Log.d(TAG, "temp offset: $offset")
            onValveUpdated { TempOffsetUpdate(offset).performUpdate(it) }
            Log.d(TAG, "temp offset value: $offset")
        } else {
            // Handle the case where the byte array doesn't have enough bytes
            Log.e(TAG, "Byte array is too short to extract temp offset")
        }
    }

    /**
     * Two little-endian signed 16-bit values are read in order from bytes 0 to 1 and 2 to 3, and
     * any bytes after the fourth are ignored.
     */
    private fun handleReadReadOnlyAnalog(value: ByteArray) {
        if (value.size < 4) {
            Log.e(TAG, "Insufficient data received")
            return
        }

        // Initialize ByteBuffer
        val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

        // Read FourToTwenty as a 16-bit signed integer
        var fourToTwenty = buffer.short.toInt()

        // Read PositionInput as a 16-bit signed integer
        val positionInput = buffer.short

        // Clamp values below -2500, except the two lowest short values
        if (fourToTwenty < -2500 && (fourToTwenty != Short.MIN_VALUE.toInt() && fourToTwenty != Short.MIN_VALUE.toInt()+1)) {
            // For example, -3000 becomes -2500, while -32768 and -32767 pass through unchanged, as
            // do all values from -2500 up.
            fourToTwenty = -2500
        }

        Log.d(TAG, "four to twenty: $fourToTwenty")
        Log.d(TAG, "position input: $positionInput")

        onValveUpdated {
            ReadOnlyAnalogUpdate(fourToTwenty, positionInput).performUpdate(it)
        }
    }

    private fun handleReadModuleInfo(value: ByteArray) {
        Log.d(TAG, "module info: ${value.decodeToString()}")

        onValveUpdated { current ->
            ModuleInfoUpdate(value).performUpdate(
                current
            )
        }
    }

    /**
     * Needs at least 16 bytes: eight consecutive little-endian 16-bit values, read in the order
     * the variables are declared. Bytes after the sixteenth are ignored because the buffer's limit
     * ends there.
     */
    private fun handleReadStrokeTime(value: ByteArray) {
        Log.d(TAG, "stroke time: $value")

        if (value.size < 16) {
            Log.e(TAG, "Invalid stroke time data length: ${value.size}")
            return
        }

        // Wrap the value in a ByteBuffer and order it as little-endian
        val buffer = ByteBuffer.wrap(value, 0, 16).order(ByteOrder.LITTLE_ENDIAN)

        // Read each 2-byte unsigned short in little-endian order
        val closedToOpenStrokeCurrent = buffer.short.toInt() and 0xFFFF
        // Masking with 0xFFFF undoes sign extension, so the bytes FF FF, read as short -1, become
        // 65535.
        val openToClosedStrokeCurrent = buffer.short.toInt() and 0xFFFF
        val closedBreakCurrent = buffer.short.toInt() and 0xFFFF
        val openBreakCurrent = buffer.short.toInt() and 0xFFFF
        val closedToOpenStrokeBaseline = buffer.short.toInt() and 0xFFFF
        val openToClosedStrokeBaseline = buffer.short.toInt() and 0xFFFF
        val closedBreakBaseline = buffer.short.toInt() and 0xFFFF
        val openBreakBaseline = buffer.short.toInt() and 0xFFFF

        Log.d(TAG, "closedToOpenStrokeCurrent: $closedToOpenStrokeCurrent")
        Log.d(TAG, "openToClosedStrokeCurrent: $openToClosedStrokeCurrent")
        Log.d(TAG, "closedBreakCurrent: $closedBreakCurrent")
        Log.d(TAG, "openBreakCurrent: $openBreakCurrent")
        Log.d(TAG, "closedToOpenStrokeBaseline: $closedToOpenStrokeBaseline")
        Log.d(TAG, "openToClosedStrokeBaseline: $openToClosedStrokeBaseline")
        Log.d(TAG, "closedBreakBaseline: $closedBreakBaseline")
        Log.d(TAG, "openBreakBaseline: $openBreakBaseline")

        onValveUpdated {
            StrokeTimeUpdate(
                closedToOpenStrokeCurrent,
                openToClosedStrokeCurrent,
                closedBreakCurrent,
                openBreakCurrent,
                closedToOpenStrokeBaseline,
                openToClosedStrokeBaseline,
                closedBreakBaseline,
                openBreakBaseline
            ).performUpdate(it)
        }
    }

    private fun handleReadDeviceDesignator(value: ByteArray) {
        Log.d(TAG, "device designator: ${value.decodeToString()}")

        onValveUpdated { current ->
            DeviceDesignatorUpdate(value).performUpdate(
                current
            )
        }
    }

    /**
     * The protocol params, controller id and device id handlers pass the raw bytes unchanged to
     * their update classes.
     */
    private fun handleReadProtocolParams(value: ByteArray) {
        Log.d(TAG, "protocol params: ${value}")

        onValveUpdated { current ->
            ProtocolParamsUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadControllerId(value: ByteArray) {
        Log.d(TAG, "controller id: ${value}")

        onValveUpdated { current ->
            ControllerIdUpdate(value).performUpdate(
                current
            )
        }
    }

    private fun handleReadDeviceId(value: ByteArray) {
        Log.d(TAG, "device id: ${value}")

        onValveUpdated { current ->
            DeviceIdUpdate(value).performUpdate(
                current
            )
        }
    }

}
