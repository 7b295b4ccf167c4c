package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService

/**
 * A step run by an OperationManager, which forwards GATT callbacks to it while it is current.
 */
abstract class Operation(): IOperation() {
    /**
     * Synchronous pattern to be implemented.
     */
    abstract fun execute(gatt: BluetoothGatt, service: BluetoothGattService)

    /**
     * Asynchronous variant that suspends until the operation completes.
     */
    abstract suspend fun executeAsync(gatt: BluetoothGatt, service: BluetoothGattService)
}
