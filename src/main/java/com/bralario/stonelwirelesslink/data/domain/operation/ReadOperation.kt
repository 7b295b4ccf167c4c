package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.util.Log
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [Operation] to read the value from a characteristic of a
 * remote device.
 */
class ReadOperation(
    private val characteristicUUID: String,
    private val onResult: (Result<BluetoothGattCharacteristic>) -> Unit,
): Operation() {
    /**
     * Assigned by executeAsync and resumed by the read callback or when the characteristic is
     * missing.
     */
    private lateinit var continuation: CancellableContinuation<Unit>

    override fun execute(gatt: BluetoothGatt, service: BluetoothGattService) {
        val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))

        if(characteristic == null) {
            Log.d("Operation", "Invalid Characteristic")
            // Needs continuation from an earlier executeAsync, otherwise this throws
            // UninitializedPropertyAccessException.
            continuation.resume(Unit)
        } else {
            Log.d("Operation", "Reading")
            gatt.readCharacteristic(characteristic)
        }
    }

    override suspend fun executeAsync(gatt: BluetoothGatt, service: BluetoothGattService) {
        suspendCancellableCoroutine {
            continuation = it

            // UUID.fromString throws IllegalArgumentException for a malformed UUID string.
            val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))

            if(characteristic == null) {
                Log.d("Operation", "Invalid Characteristic")
                // The step ends here without calling onResult, so the caller receives no result.
                it.resume(Unit)
            } else {
                Log.d("Operation", "Reading")
                gatt.readCharacteristic(characteristic)
            }
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray?,
        status: Int
    ) {
        Log.d("Operation", "Read complete: $status")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The success result carries the characteristic. The value bytes are not passed on.
            onResult(Result.success(characteristic))
        } else {
            onResult(Result.failure(ReadOperationException("Characteristic read failed")))
        }
        // Resumed after onResult, so the result is delivered before the next operation starts.
        continuation.resume(Unit)
    }
}
