/*
 * Composable body for a navigation destination that shows DiagnosticDataScreen for the device held
 * in the shared selection state, and pops the back stack instead when no device is selected.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bralario.stonelwirelesslink.data.domain.Valve

internal class AppRootDiagnosticData(
    private val selectedDevice: MutableState<Valve?>,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // When selectedDevice is null, nothing is drawn and the controller navigates back, so this
        // screen never renders without a selection.
        selectedDevice.value?.let { DiagnosticDataScreen(it) }
            ?: navController.popBackStack()
    }
}
