package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel

/**
 * Operating information screen back action.
 */
internal class OperatingInformationBackAction(
    private val gesturesEnabled: MutableState<Boolean>,
    private val navController: NavHostController,
    private val selectedDevice: MutableState<Valve?>,
    private val deviceListViewModel: DeviceListViewModel,
) : () -> Unit {
    override fun invoke() {
        // Gestures are turned back on before leaving, as AppRootOperatingInformation also does
        // when no device is selected.
        gesturesEnabled.value = true
        // Any connection to the selected device is cancelled before popping; with no selection
        // only the pop happens. The selection itself is not cleared.
        selectedDevice.value?.let { device -> deviceListViewModel.cancelConnection(device) }
        navController.popBackStack()
    }
}
