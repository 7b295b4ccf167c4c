/*
 * Applies a BLE scan result: decodes status values from the manufacturer data, adds unseen valves
 * during scanning, and refreshes or re-queues known ones depending on the export state.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult

import com.bralario.stonelwirelesslink.data.Constants.General.COMPANY_ID
import com.bralario.stonelwirelesslink.data.domain.Valve

internal fun scanResultUpdate(
    scanRecord: ScanRecord,
    existingValve: Valve?,
    model: DeviceListViewModel,
    scanResult: ScanResult
) {
    scanRecord.getManufacturerSpecificData(COMPANY_ID)?.let {
        // Payloads shorter than six bytes are ignored.
        if (it.size < 6) return@let
        // Each value is two bytes, low byte first: bytes 0x34, 0x12 give 0x1234.
        val mfid = (it[1].toInt() shl 8) or (it[0].toInt() and 0xFF)
        val senLevel = (it[3].toInt() shl 8) or (it[2].toInt() and 0xFF)
        val battLevel = (it[5].toInt() shl 8) or (it[4].toInt() and 0xFF)
        if (existingValve == null) {
            // add new device
            if (model._isScanning.value) {
                val device = Valve(scanResult.device)
                model.updateDeviceList(device)
                device.rssi = scanResult.rssi
                device.setStatuses(mfid, senLevel, battLevel, scanResult.isConnectable)
                device.resetOutOfRange()
                model.initializationQueue.trySend(device)
            }
        } else if (!model._isLocalExporting.value && !model._isCloudExporting.value || model.exportedSerialNumbers.contains(existingValve.state.value.serialNumber)) {
            existingValve.rssi = scanResult.rssi
            existingValve.setStatuses(mfid, senLevel, battLevel, scanResult.isConnectable)
            existingValve.resetOutOfRange()
        } else {
            model.initializationQueue.trySend(existingValve)
        }
    }
}
