/*
 * Composable body for the home navigation destination that draws HomeScreen with the device list
 * view model and a device-selection callback. The callback is an AppRootSelectDevice built from
 * the shared gesture flag, initial solenoid-state holder, controller and selected-device state, so
 * picking a device here writes into the same state the detail destinations read.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel
import kotlin.jvm.internal.Ref

internal class AppRootHomeScreen(
    private val deviceListViewModel: DeviceListViewModel,
    private val gesturesEnabled: MutableState<Boolean>,
    private val initialSolenoidStates: Ref.ObjectRef<ValveState.SolenoidStates>,
    private val navController: NavHostController,
    private val selectedDevice: MutableState<Valve?>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A new AppRootSelectDevice is created on each composition; it only holds references, so
        // every instance acts on the same shared objects.
        HomeScreen(
            deviceListViewModel,
            AppRootSelectDevice(gesturesEnabled, initialSolenoidStates, navController, selectedDevice)
        )
    }
}
