package com.bralario.stonelwirelesslink.ui.page

import androidx.navigation.NavHostController

import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_ADVANCED_CONFIGURATION
import com.bralario.stonelwirelesslink.data.domain.Valve

/**
 * Callback to navigate from Operating information screen to Advanced configuration screen.
 */
internal class NavigateToAdvancedConfiguration(
    private val navController: NavHostController,
) : (Valve) -> Unit {
    /**
     * The valve argument is ignored. The destination reads the shared selected device instead, so
     * that device must be set before navigating.
     */
    override fun invoke(valve: Valve) {
        navController.navigate(route = ROUTE_ADVANCED_CONFIGURATION)
    }
}
