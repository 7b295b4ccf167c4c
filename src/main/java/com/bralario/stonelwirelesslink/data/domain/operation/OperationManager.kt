/*
 * Base for BLE operation managers. It keeps a connection flag in a MutableStateFlow that
 * subclasses write and observers read through isConnected. It also declares process for running an
 * operation list; connect and disconnect do nothing unless a subclass overrides them.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.bralario.stonelwirelesslink.data.model.ValveState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The OperationManager class provides a generic interface
 * for executing BLE operations.
 */

abstract class OperationManager {

    val _isConnected = MutableStateFlow(false)
    open val isConnected: StateFlow<Boolean>
        get() = _isConnected.asStateFlow()

    open suspend fun connect(
        context: Context,
        bluetoothDevice: BluetoothDevice,
        onValveUpdated: ((ValveState) -> ValveState) -> Unit,
        onComplete: (Boolean) -> Unit) {
    }

    /**
     * onComplete defaults to a no-op, so callers may omit it.
     */
    abstract suspend fun process(
        context: Context,
        operations: List<Operation>,
        bluetoothDevice: BluetoothDevice,
        onComplete: (Boolean) -> Unit = {},
    )

    open fun disconnect() {}
}
