/*
 * Device-selection callback that turns off gestures, stores the chosen valve, snapshots its
 * solenoid states and navigates to the operating information route, in that order.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_OPERATING_INFORMATION
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import kotlin.jvm.internal.Ref
import unnamed.computeSolenoidStates

internal class AppRootSelectDevice(
    private val gesturesEnabled: MutableState<Boolean>,
    private val initialSolenoidStates: Ref.ObjectRef<ValveState.SolenoidStates>,
    private val navController: NavHostController,
    private val selectedDevice: MutableState<Valve?>
) : (Valve) -> Unit {
    override fun invoke(valve: Valve) {
        // Gestures stay off after this call; this class never sets the flag back to true.
        gesturesEnabled.value = false

        // Must come before the snapshot below, which reads the valve back through selectedDevice;
        // the non-null assertion there holds because of this assignment.
        selectedDevice.value = valve

        // Capture the initial solenoid states when selecting a device
        initialSolenoidStates.element = selectedDevice.value!!.state.value
            .computeSolenoidStates()
        // Navigation runs last so the destination finds the new selection and solenoid snapshot
        // already in place.
        navController.navigate(ROUTE_OPERATING_INFORMATION)    }
}
