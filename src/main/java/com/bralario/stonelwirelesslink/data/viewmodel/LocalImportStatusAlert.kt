package com.bralario.stonelwirelesslink.data.viewmodel

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ImportStatusAlertContent

/**
 * Local Import Status Alert
 *
 * Single responsibility: Trigger local import status alert.
 */
class LocalImportStatusAlert(
    private val viewModel: DeviceListViewModel
) {
    operator fun invoke() {
        // Replaces any alert content currently set, using the local-import title and the current
        // device count.
        viewModel._alertContent.value = ImportStatusAlertContent(
            R.string.importing_local_info_to_devices,
            R.string.devices_imported_status,
            viewModel.totalImportDevices.value
        )
    }
}
