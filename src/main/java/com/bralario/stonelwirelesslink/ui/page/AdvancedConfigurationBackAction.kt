/*
 * Navigation back handler that, when invoked, pops the top destination off the stored controller's
 * back stack.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.navigation.NavHostController

internal class AdvancedConfigurationBackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
