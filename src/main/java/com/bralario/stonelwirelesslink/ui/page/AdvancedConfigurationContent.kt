/*
 * Shows the advanced configuration page for the currently selected valve. It hands the screen the
 * pending navigation request and a back action bound to the shared nav controller. The scope and
 * back stack entry the nav host passes in are ignored; all input comes from the shared states
 * given at construction.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest

/**
 * Advanced configuration content for the Advanced Configuration screen.
 */
internal class AdvancedConfigurationContent(
    private val selectedDevice: MutableState<Valve?>,
    private val navigationRequest: MutableState<NavigationRequest>,
    private val navController: NavHostController,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry,
    ) {
        // With no selected valve nothing is drawn, and unlike the operating information page
        // nothing is popped. Reading both states here makes the page recompose when either
        // changes.
        selectedDevice.value?.let { device ->
            AdvancedConfigurationScreen(
                valve = device,
                navigationRequest = navigationRequest.value,
                onBackHandler = AdvancedConfigurationBackAction(
                    navController,
                ),
            )
        }
    }
}
