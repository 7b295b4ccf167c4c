package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.Build
import android.util.Log
import java.util.UUID
import kotlin.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Writes one characteristic and reports the GATT status through onResult; executeAsync suspends
 * until the write callback arrives.
 */
class WriteOperation(
    private val characteristicUUID: String,
    private val bytes: ByteArray,
    private val writeType: Int,
    private val onResult: (Result<Unit>) -> Unit
) : Operation() {

    /**
     * Set by executeAsync; onCharacteristicWrite must only run after that, since it resumes this
     * continuation.
     */
    private lateinit var continuation: CancellableContinuation<Unit>

    override fun execute(gatt: BluetoothGatt, service: BluetoothGattService) {
        // UUID.fromString throws IllegalArgumentException for a malformed characteristicUUID.
        val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))

        // From API 33 the value and write type are passed in the call; older versions stage them
        // on the characteristic first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, bytes, writeType)
        } else {
            characteristic.setValue(bytes)
            characteristic.setWriteType(writeType)
            gatt.writeCharacteristic(characteristic)
        }
    }

    override suspend fun executeAsync(gatt: BluetoothGatt, service: BluetoothGattService) {
        Log.d("Operation", "Writing")
        return suspendCancellableCoroutine { continuation ->
            this.continuation = continuation
            val characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID))
            // A missing characteristic resumes at once without calling onResult.
            if (characteristic == null) {
                Log.e("WriteOperation", "Characteristic with UUID $characteristicUUID not found in service")
                continuation.resume(Unit)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    gatt.writeCharacteristic(characteristic, bytes, writeType)
                } else {
                    characteristic.setValue(bytes)
                    characteristic.setWriteType(writeType)
                    gatt.writeCharacteristic(characteristic)
                }
            }
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        Log.d("Operation", "Write complete: $status")
        // Any status other than GATT_SUCCESS is reported as a failure.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onResult(Result.success(Unit))
        } else {
            onResult(Result.failure(WriteOperationException("Characteristic write failed")))
        }
        // Resumes after onResult, so the callback has run before executeAsync returns.
        continuation.resume(Unit)
    }
}
