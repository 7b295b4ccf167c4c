package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGattCallback

/**
 * Base of every step an OperationManager runs: the manager forwards its GATT callbacks to the
 * current step, which overrides only the ones it waits for.
 */
abstract class IOperation : BluetoothGattCallback()
