/*
 * Counts the devices in a CSV stream on the IO dispatcher, closes the stream, then passes the
 * count and source Uri to the view model's local import preview alert.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.net.Uri
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * LocalImporter
 *
 * Single responsibility: Parse CSV and trigger preview alert for local import.
 */
class LocalImporter(
    private val inputStream: InputStream,
    private val viewModel: DeviceListViewModel,
    private val uri: Uri
) {
    suspend fun run() {
        val totalRows = withContext(Dispatchers.IO) {
            viewModel.parseCsvAndCountDevices(inputStream)
        }
        // The stream is consumed and closed here, so run can be called only once per instance.
        inputStream.close()
        viewModel.triggerLocalImportPreviewAlert(totalRows, uri)
    }
}
