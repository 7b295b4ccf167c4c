/*
 * Wraps a navigation callback as a function object, so each invocation forwards the clicked
 * destination unchanged to the supplied lambda.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination

/** Navigate to [navItem] when clicked. */
internal class NavItemClickHandler(private val onNavItemClicked: (NavigationDestination) -> Unit) : (NavigationDestination) -> Unit {
    override fun invoke(navItem: NavigationDestination) {
        onNavItemClicked(navItem)
    }
}
