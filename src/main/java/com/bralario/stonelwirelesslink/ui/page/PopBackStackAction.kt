/*
 * Function object usable wherever a () -> Unit callback is expected. It acts on the shared
 * navigation request state and the controller's back stack.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest

// Clears the pending navigation request, then goes back one screen.
internal class PopBackStackAction(
    private val navigationRequest: MutableState<NavigationRequest>,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navigationRequest.value = NavigationRequest()
        // popBackStack returns false when there is nothing to pop. That result is not checked, and
        // the request has already been reset.
        navController.popBackStack()
    }
}
