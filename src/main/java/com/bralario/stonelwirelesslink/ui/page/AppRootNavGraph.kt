/*
 * Registers five destinations on the nav graph builder. Each route maps to a content object that
 * is built from the same shared holders and invoked with the destination's animation scope and
 * back stack entry. Every screen gets the same selected-valve, gesture and navigation-request
 * state objects, so a change made on one page is seen by the others. Transitions are attached per
 * route from the transition objects, and any left out fall back to the navigation library's
 * defaults.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import kotlin.jvm.internal.Ref

import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_ADVANCED_CONFIGURATION
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_DIAGNOSTIC_DATA
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_HOME
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_MORE_INFORMATION
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_OPERATING_INFORMATION
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel

/**
 * Nav Host builder for the root nav graph.
 */
internal class AppRootNavGraph(
    private val deviceListViewModel: DeviceListViewModel,
    private val gesturesEnabled: MutableState<Boolean>,
    private val initialSolenoidStates: Ref.ObjectRef<ValveState.SolenoidStates>,
    private val navController: NavHostController,
    private val selectedDevice: MutableState<Valve?>,
    private val navigationRequest: MutableState<NavigationRequest>,
) : (NavGraphBuilder) -> Unit {
    /**
     * The content lambdas run later, each time their destination composes. A fresh content object
     * is built each time, but it only wraps the shared holders, so no per-screen state is lost.
     */
    override fun invoke(@Suppress("ParameterNaming") navHost: NavGraphBuilder) {
        navHost.composable(
            route = ROUTE_HOME,
            content = { AppRootHomeScreen(
                deviceListViewModel = deviceListViewModel,
                gesturesEnabled = gesturesEnabled,
                initialSolenoidStates = initialSolenoidStates,
                navController = navController,
                selectedDevice = selectedDevice,
            )(this, it) },
        )

        // Operating information slides up on entry and down when popped. When a page is pushed
        // over it, it slides out to the left, and it slides back in to the right when that page is
        // popped.
        navHost.composable(
            route = ROUTE_OPERATING_INFORMATION,
            enterTransition = OperatingInformationEnter,
            exitTransition = OperatingInformationExit,
            popEnterTransition = OperatingInformationPopEnter,
            popExitTransition = OperatingInformationPopExit,
            content = { AppRootOperatingInformation(
                selectedDevice = selectedDevice,
                navController = navController,
                gesturesEnabled = gesturesEnabled,
                deviceListViewModel = deviceListViewModel,
            )(this, it) },
        )

        navHost.composable(
            route = ROUTE_MORE_INFORMATION,
            enterTransition = MoreInformationEnter,
            exitTransition = MoreInformationExit,
            popEnterTransition = MoreInformationPopEnter,
            popExitTransition = MoreInformationPopExit,
            content = { AppRootMoreInformation(
                selectedDevice = selectedDevice,
                navController = navController,
            )(this, it) },
        )

        // No pop transitions are given, so the library reuses the enter and exit transitions set
        // here when going back.
        navHost.composable(
            route = ROUTE_DIAGNOSTIC_DATA,
            enterTransition = DiagnosticDataEnter,
            exitTransition = DiagnosticDataExit,
            content = { AppRootDiagnosticData(
                selectedDevice = selectedDevice,
                navController = navController,
            )(this, it) },
        )

        // Only entry and pop exit are set; exit and pop enter come from the library defaults.
        navHost.composable(
            route = ROUTE_ADVANCED_CONFIGURATION,
            enterTransition = AdvancedConfigurationEnter,
            popExitTransition = AdvancedConfigurationPopExit,
            content = { AdvancedConfigurationContent(
                selectedDevice = selectedDevice,
                navigationRequest = navigationRequest,
                navController = navController,
            )(this, it) },
        )
    }
}
