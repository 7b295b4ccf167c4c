/*
 * Runs a list of BLE operations over one short-lived GATT connection. process connects, suspends
 * until the first connection-state callback, discovers the root service, runs each operation in
 * list order, and then disconnects and closes the client. The single gattCallback forwards the
 * events it handles to currentOperation, so process assigns that field before each step. gatt,
 * continuation and currentOperation are lateinit fields shared between process and the callbacks,
 * and disconnect relies on an earlier process call having assigned gatt.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import com.bralario.stonelwirelesslink.data.Constants.Device.Characteristic
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class EphemeralOperationManager : OperationManager() {
    private lateinit var gatt: BluetoothGatt
    /**
     * Set inside the connection wait in process; only the first connection-state callback can
     * resume it.
     */
    private lateinit var continuation: CancellableContinuation<Unit>
    private lateinit var currentOperation: IOperation

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            Log.d("OperationManager", "Connection state changed: $newState")
            // Any state change ends the connection wait, including a failed or dropped connection.
            // The isActive check keeps later changes from resuming a continuation that has already
            // finished.
            if (continuation.isActive) continuation.resume(Unit)
            currentOperation.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            Log.d("OperationManager", "Services discovered")
            currentOperation.onServicesDiscovered(gatt, status)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            Log.d("OperationManager", "Write ($status): ${characteristic}")
            currentOperation.onCharacteristicWrite(gatt, characteristic, status)
        }

        @Deprecated(
            "Deprecated in Java",
            ReplaceWith(
                "onCharacteristicRead(gatt, characteristic, characteristic.value, status)",
                "android.bluetooth.BluetoothGattCallback"
            )
        )
        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            Log.d("OperationManager", "Read ($status): ${characteristic} -> ${ByteArray(0)}")
            if (gatt == null) return
            // Hands the older callback form to the newer overload, so operations receive both
            // forms through a single onCharacteristicRead.
            onCharacteristicRead(gatt, characteristic, characteristic.value, status)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            Log.d("OperationManager", "Read ($status): ${characteristic} -> ${value}")
            currentOperation.onCharacteristicRead(gatt, characteristic, value, status)
        }
    }

    override suspend fun process(
        context: Context,
        operations: List<Operation>,
        bluetoothDevice: BluetoothDevice,
        onComplete: (Boolean) -> Unit
    ) {
        // The flag turns true before the connection attempt, and the finally block turns it false
        // again.
        _isConnected.value = true

        val discoverOperation = DiscoverOperation()

        // Assigned before connectGatt because the first callback already forwards to
        // currentOperation.
        currentOperation = discoverOperation
        try {
            // Wait for the Connection
            suspendCancellableCoroutine {
                continuation = it
                gatt = bluetoothDevice.connectGatt(context, false, gattCallback)
            }

            val rootUUID = UUID.fromString(Characteristic.UUID_SERVICE)

            // Discover the Root Service
            val rootService = discoverOperation(gatt, rootUUID).getOrThrow()

            // Each executeAsync suspends until its operation resumes, so operations run one at a
            // time in list order. currentOperation names the operation whose callbacks are
            // awaited.
            for (operation in operations) {
                currentOperation = operation
                operation.executeAsync(gatt, rootService)
            }

            Log.d(
                "Discover Operation",
                "Success!",
            )

            // Callback :)
            onComplete(true)
        } catch (e: DiscoveryOperationException) {
            // Only a DiscoveryOperationException reports onComplete(false). Any other exception
            // skips onComplete and passes through the finally block.
            Log.e("EphemeralOperationManager", "Discovery Operation failed: ${e.message}")
            e.printStackTrace()

            onComplete(false)

            // Rethrown after reporting, so the caller also receives the failure.
            throw e
        } finally {
            // Runs on success, failure and cancellation, the connection wait's too, releasing the
            // GATT client each time.
            gatt.disconnect()
            gatt.close()

            _isConnected.value = false
        }
    }

    /**
     * Needs gatt assigned by an earlier process call, and repeats the teardown from process's
     * finally block.
     */
    override fun disconnect() {
        gatt.disconnect()
        gatt.close()

        _isConnected.value = false
    }
}
