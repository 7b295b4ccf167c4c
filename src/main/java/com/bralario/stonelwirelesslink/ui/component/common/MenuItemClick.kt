/*
 * Binds one menu item, a navigation callback and the shared expanded-state map, so a no-argument
 * click handler can call onMenuItemClicked.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination
import com.bralario.stonelwirelesslink.data.model.drawer.PrimaryMenuItemData

internal class MenuItemClick(
    private val item: PrimaryMenuItemData,
    private val onNavItemClicked: (NavigationDestination) -> Unit,
    private val expandableItemStates: SnapshotStateMap<PrimaryMenuItemData, Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The arguments go in the order callback, map, item, which differs from the constructor's
        // order.
        onMenuItemClicked(onNavItemClicked, expandableItemStates, item)
    }
}
