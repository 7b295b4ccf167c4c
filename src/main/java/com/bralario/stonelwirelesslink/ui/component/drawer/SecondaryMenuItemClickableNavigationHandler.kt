/*
 * Provides a single shared navigation callback that accepts any destination and ignores it.
 */
package com.bralario.stonelwirelesslink.ui.component.drawer

import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination

/**
 * No-op [NavigationDestination] handler used with SecondaryMenuItemClickable.
 */
internal object SecondaryMenuItemClickableNavigationHandler : (NavigationDestination) -> Unit {
    /**
     * Discards the destination and returns Unit immediately.
     */
    override fun invoke(destination: NavigationDestination) = Unit
}
