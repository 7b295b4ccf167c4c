package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel

/**
 * Operating information content for the Operating Information screen.
 */
internal class AppRootOperatingInformation(
    private val selectedDevice: MutableState<Valve?>,
    private val navController: NavHostController,
    private val gesturesEnabled: MutableState<Boolean>,
    private val deviceListViewModel: DeviceListViewModel,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        // The screen is drawn only while a device is selected. Its callbacks are rebuilt on each
        // recomposition and hold the shared states, not snapshots of their values.
        selectedDevice.value?.let { device ->
            OperatingInformationScreen(
                valve = device,
                onAdvancedConfigurationClicked = NavigateToAdvancedConfiguration(
                    navController,
                ),
                onBackHandler = OperatingInformationBackAction(
                    gesturesEnabled = gesturesEnabled,
                    navController = navController,
                    selectedDevice = selectedDevice,
                    deviceListViewModel = deviceListViewModel,
                ),
            )
        } ?: LaunchedEffect(Unit) {
            // With no selection the screen cannot render, so it restores gestures and pops itself.
            // As an effect this runs once while the selection stays null, not on every
            // recomposition.
            gesturesEnabled.value = true
            navController.popBackStack()
        }
    }
}
