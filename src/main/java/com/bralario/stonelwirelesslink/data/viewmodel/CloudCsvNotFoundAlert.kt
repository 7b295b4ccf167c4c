package com.bralario.stonelwirelesslink.data.viewmodel

/**
 * Cloud CSV Not Found Alert
 *
 * Single responsibility: Trigger cloud CSV not found alert.
 */
class CloudCsvNotFoundAlert(
    private val viewModel: DeviceListViewModel
) {
    /**
     * Holds no state; each call delegates straight to the view model.
     */
    operator fun invoke() {
        viewModel.triggerCloudCsvNotFoundAlert()
    }
}
