/*
 * Builds the app's navigation host on the given controller. It starts at ROUTE_HOME and builds its
 * routes with AppRootNavGraph. The view model, state holders and Ref pass into that builder, so
 * each destination works on the same shared objects as AppRootContent.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_HOME
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel
import kotlin.jvm.internal.Ref

internal class NavHostContent(
    private val navController: NavHostController,
    private val deviceListViewModel: DeviceListViewModel,
    private val gesturesEnabled: MutableState<Boolean>,
    private val initialSolenoidStates: Ref.ObjectRef<ValveState.SolenoidStates>,
    private val selectedDevice: MutableState<Valve?>,
    private val navigationRequest: MutableState<NavigationRequest>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // navController goes both to NavHost and into AppRootNavGraph. Because of this, navigation
        // started from inside the graph moves the same back stack that this host displays. A new
        // builder is made on each recomposition.
        NavHost(
            navController = navController,
            startDestination = ROUTE_HOME,
            builder = AppRootNavGraph(
                deviceListViewModel = deviceListViewModel,
                gesturesEnabled = gesturesEnabled,
                initialSolenoidStates = initialSolenoidStates,
                navController = navController,
                selectedDevice = selectedDevice,
                navigationRequest = navigationRequest,
            ),
        )
    }
}
