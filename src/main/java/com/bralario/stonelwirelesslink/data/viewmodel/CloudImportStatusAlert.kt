package com.bralario.stonelwirelesslink.data.viewmodel

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ImportStatusAlertContent

/**
 * Cloud Import Status Alert
 *
 * Single responsibility: Trigger cloud import status alert.
 */
class CloudImportStatusAlert(
    private val viewModel: DeviceListViewModel
) {
    operator fun invoke() {
        // Reads totalImportDevices once, at call time; later count changes show only if this is
        // invoked again.
        viewModel._alertContent.value = ImportStatusAlertContent(
            R.string.importing_cloud_info_to_devices,
            R.string.devices_imported_status,
            viewModel.totalImportDevices.value
        )
    }
}
