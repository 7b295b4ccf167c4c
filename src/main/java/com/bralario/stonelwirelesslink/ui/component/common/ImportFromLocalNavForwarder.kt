/*
 * Wraps a navigation lambda as a named Function1 and forwards every destination directly to
 * onNavItemClicked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination

internal class ImportFromLocalNavForwarder(private val onNavItemClicked: (NavigationDestination) -> Unit) : Function1<NavigationDestination, Unit> {
    override fun invoke(navItem: NavigationDestination) {
        onNavItemClicked(navItem)
    }
}
