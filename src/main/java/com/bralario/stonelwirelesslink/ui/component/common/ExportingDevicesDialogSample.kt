/*
 * Holds a composable that shows ExportingDevicesDialog with fixed title and message text and a
 * dismiss callback that does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

internal object ExportingDevicesDialogSample {
  public val content: @Composable () -> Unit = {
    ExportingDevicesDialog(title = "Exporting Nearby Devices to Local Storage",
        message = "Devices Exported: 3", onDismissRequest = ExportingDevicesSampleDismiss)
  }
}
