/*
 * Turns Android GATT service discovery into a suspending call that returns the service with a
 * given UUID as a Result, or a failure wrapping DiscoveryOperationException. invoke saves the
 * continuation and UUID, then starts discovery, and the overridden callbacks later resume that
 * saved continuation with the outcome. A disconnect reported before the first invoke is kept in a
 * flag, so that invoke fails at once without starting discovery.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.util.Log
import java.util.UUID
import kotlin.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class DiscoverOperation: IOperation() {

    /**
     * Replaced on each invoke; onServicesDiscovered reads it without an initialisation check, so
     * invoke must have run first.
     */
    private lateinit var continuation: CancellableContinuation<Result<BluetoothGattService>>
    /**
     * Never cleared here, so once set, every later invoke fails.
     */
    private var disconnected = false
    private lateinit var serviceUUID: UUID

    suspend operator fun invoke(
        gatt: BluetoothGatt,
        serviceUUID: UUID
    ): Result<BluetoothGattService> =
        suspendCancellableCoroutine { cont ->
            Log.d("DiscoverOperation", "Invoking")
            continuation = cont
            // Saved so that onServicesDiscovered can look up the requested service.
            this.serviceUUID = serviceUUID
            if (!disconnected) {
                // A refused discovery gets no callback, so it fails here.
                if (!gatt.discoverServices())
                    cont.resume(Result.failure(DiscoveryOperationException("Service discovery refused")))
            } else
                cont.resume(Result.failure(DiscoveryOperationException("Disconnected during discovery")))

        }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // A non-success status and a missing service both end as failures; only a found service
        // succeeds.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            val errorMessage = "Service discovery failed with status $status"
            Log.e("DiscoverOperation", errorMessage)
            continuation.resume(Result.failure(DiscoveryOperationException(errorMessage)))
        } else {
            val service = gatt.getService(serviceUUID)
            if (service == null) {
                val errorMessage = "Service with UUID $serviceUUID not found"
                Log.e("DiscoverOperation", errorMessage)
                continuation.resume(Result.failure(DiscoveryOperationException(errorMessage)))
            } else {
                continuation.resume(Result.success(service))
            }
        }
    }

    /**
     * If already initialised then check if the continuation is active and resume it
     * with a failure if the connection is dropped during service discovery;
     * otherwise remember the disconnect for the next invocation.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Other connection states are ignored.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (this::continuation.isInitialized) {
                if (continuation.isActive)
                    continuation.resume(Result.failure(DiscoveryOperationException("Disconnected during discovery")))
            } else disconnected = true
        }
    }

}
