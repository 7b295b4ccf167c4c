/*
 * Renders the navigation drawer as a lazy list with one row per entry of drawerMenuItems. For each
 * row it builds a DrawerItemContent from the caller's state holders and calls DrawerItem with the
 * row index inside that scope. The caller owns all the state; this function only forwards it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination
import com.bralario.stonelwirelesslink.data.model.drawer.PrimaryMenuItemData
import com.bralario.stonelwirelesslink.data.model.drawer.drawerMenuItems

@Composable
fun ColumnScope.NavigationDrawerContent(
    expandableItemStates: SnapshotStateMap<PrimaryMenuItemData, Boolean>,
    onNavItemClicked: (destination: NavigationDestination) -> Unit,
    context: Context,
    dialogTitle: MutableState<String>,
    dialogMessage: MutableState<String>,
    showDialog: MutableState<Boolean>,
    focusManager: FocusManager,
    filterSortState: MutableState<FilterSortState>
) {
    // Drawer Items
    LazyColumn() {
        // items is given only a count, so it passes each row's index, not a menu item, and
        // DrawerItem receives a position into drawerMenuItems; an empty list draws nothing.
        items(
            count = drawerMenuItems.size,
        ) {
            // Each row is handed the same state holders, so dialog, focus and filter changes made
            // from one row are seen by every other row and by the caller.
            with(DrawerItemContent(
                expandableItemStates,
                onNavItemClicked,
                context,
                dialogTitle,
                dialogMessage,
                showDialog,
                focusManager,
                filterSortState
            )) { DrawerItem(it) }
        }
    }
}
