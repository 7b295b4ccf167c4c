/*
 * Lays out the root screen area as a composable function object that takes padding from its caller
 * and fills the rest with a black surface holding the navigation host. The six constructor values
 * pass through unchanged to NavHostContent, so the same MutableState holders and Ref reach every
 * screen in the graph. A write a screen makes to any of them, such as to selectedDevice or
 * navigationRequest, is seen by every other holder of that object.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavHostController
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel
import kotlin.jvm.internal.Ref

internal class AppRootContent(
    private val navController: NavHostController,
    private val deviceListViewModel: DeviceListViewModel,
    private val gesturesEnabled: MutableState<Boolean>,
    private val initialSolenoidStates: Ref.ObjectRef<ValveState.SolenoidStates>,
    private val selectedDevice: MutableState<Valve?>,
    private val navigationRequest: MutableState<NavigationRequest>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding comes before fillMaxSize, so the surface and its black fill cover only the area
        // inside the padding.
        Surface(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            color = Color.Black,
            content = { NavHostContent(
                navController = navController,
                deviceListViewModel = deviceListViewModel,
                gesturesEnabled = gesturesEnabled,
                initialSolenoidStates = initialSolenoidStates,
                selectedDevice = selectedDevice,
                navigationRequest = navigationRequest,
            )() },
        )
    }
}
