/*
 * Renders one entry of a navigation drawer inside a lazy list, plus that entry's child rows while
 * it is expanded. DrawerItemContent keeps holders passed in by its caller: a map of expansion
 * flags keyed by primary item, the dialog title, message and visibility states, a focus manager
 * and the filter/sort state. DrawerItem picks the entry by index from drawerMenuItems and skips it
 * if hidden. It then draws the primary row and matches each secondary item by subtype to a
 * clickable, filter or toggle row. Every click and change handler comes from a helper function
 * that is given these same holders, so the UI and the handlers share one set of state.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination
import com.bralario.stonelwirelesslink.data.model.drawer.PrimaryMenuItemData
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData
import com.bralario.stonelwirelesslink.data.model.drawer.drawerMenuItems
import com.bralario.stonelwirelesslink.ui.component.drawer.PrimaryMenuItem
import com.bralario.stonelwirelesslink.ui.component.drawer.SecondaryMenuItemClickable
import com.bralario.stonelwirelesslink.ui.component.drawer.SecondaryMenuItemFilter
import com.bralario.stonelwirelesslink.ui.component.drawer.SecondaryMenuItemToggle

/**
 * Holds no state of its own; every mutable holder belongs to the caller and may be read or written
 * elsewhere, so one instance can serve every index of the drawer list.
 */
class DrawerItemContent(
    private val expandableItemStates: SnapshotStateMap<PrimaryMenuItemData, Boolean>,
    private val onNavItemClicked: (dest: NavigationDestination) -> Unit,
    private val context: Context,
    private val dialogTitle: MutableState<String>,
    private val dialogMessage: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val filterSortState: MutableState<FilterSortState>,
) {
    /**
     * As an extension on LazyItemScope, this can only be called from inside a lazy list item
     * block; index is expected to address an entry of drawerMenuItems.
     */
    @Composable
    fun LazyItemScope.DrawerItem(index: Int) {
        val item = drawerMenuItems[index]

        // Returning before anything is emitted leaves this lazy slot empty, and the expansion map
        // is never read for a hidden entry.
        if (item.hidden) {
            return
        }

        // The lookup uses the stored item, not the copy below; because isExpanded is a constructor
        // property of that data class, a key copied with isExpanded = true would not equal a
        // stored one with false and the lookup would miss. An entry absent from the map counts as
        // collapsed.
        val expanded = expandableItemStates[item] ?: false

        // The copy carries the current flag into the row and leaves the shared entry in
        // drawerMenuItems unchanged.
        PrimaryMenuItem(
            menuItem = item.copy(isExpanded = expanded),
            onClick = primaryMenuItemClick(item, onNavItemClicked, expandableItemStates),
            onShowInformation = primaryMenuItemDialog(
                context,
                dialogTitle,
                dialogMessage,
                showDialog
            )
        )

        // Child rows, and the values they remember, exist only while the flag is true; collapsing
        // drops them from the composition.
        if (expanded) {
            // A null child list draws nothing beneath the primary row.
            item.secondaryMenuItems?.forEach { secondaryItem ->
                when (secondaryItem) {
                    is SecondaryMenuItemData.Clickable.ExportToGoogle -> {
                        // Keyed on onNavItemClicked, so the navigation handler is rebuilt only
                        // when the caller supplies a different callback instance and is reused on
                        // other recompositions. The dialog handler passed next is not remembered
                        // and is built again on every recomposition of this row.
                        val onSecondaryItemClicked = remember(onNavItemClicked) {
                            exportToGoogleNav(onNavItemClicked)
                        }
                        SecondaryMenuItemClickable(
                            menuItem = secondaryItem,
                            onClick = onSecondaryItemClicked,
                            onShowInformation = exportToGoogleDialog(
                                context,
                                dialogTitle,
                                dialogMessage,
                                showDialog
                            )
                        )
                    }
                    is SecondaryMenuItemData.Clickable.ExportToLocal -> {
                        // Same pattern as the Google export row: the navigation handler is
                        // remembered per callback, and the dialog handler is rebuilt each time.
                        val onSecondaryItemClicked = remember(onNavItemClicked) {
                            exportToLocalNav(onNavItemClicked)
                        }
                        SecondaryMenuItemClickable(
                            menuItem = secondaryItem,
                            onClick = onSecondaryItemClicked,
                            onShowInformation = exportToLocalDialog(
                                context,
                                dialogTitle,
                                dialogMessage,
                                showDialog
                            ),
                        )
                    }
                    is SecondaryMenuItemData.Clickable.ImportFromGoogle -> {
                        // The import rows follow the export rows: one remembered navigation
                        // handler and one dialog handler sharing the same title, message and
                        // visibility states.
                        val onSecondaryItemClicked = remember(onNavItemClicked) {
                            importFromGoogleNav(onNavItemClicked)
                        }
                        SecondaryMenuItemClickable(
                            menuItem = secondaryItem,
                            onClick = onSecondaryItemClicked,
                            onShowInformation = importFromGoogleDialog(
                                context,
                                dialogTitle,
                                dialogMessage,
                                showDialog
                            )
                        )
                    }
                    is SecondaryMenuItemData.Clickable.ImportFromLocal -> {
                        val onSecondaryItemClicked = remember(onNavItemClicked) {
                            importFromLocalNav(onNavItemClicked)
                        }
                        SecondaryMenuItemClickable(
                            menuItem = secondaryItem,
                            onClick = onSecondaryItemClicked,
                            onShowInformation = importFromLocalDialog(
                                context,
                                dialogTitle,
                                dialogMessage,
                                showDialog
                            )
                        )
                    }
                    is SecondaryMenuItemData.Filterable.ByCycles -> {
                        // Reading filterSortState.value during composition makes this row
                        // recompose whenever the holder gets a new FilterSortState.
                        val value = filterSortState.value.filterCycleCount
                        // With no key, this handler is built once for its place in the composition
                        // and keeps the filterSortState holder it captured then.
                        val onSecondaryItemClicked =
                            remember { byCyclesFilterToggle(filterSortState) }
                        // The cycle-count editor reports changes through onNumberValueChanged; its
                        // handler is also remembered without a key.
                        val onSecondaryValueChange = remember { byCyclesSecondary(filterSortState) }

                        SecondaryMenuItemFilter(
                            menuItem = secondaryItem,
                            checked = value,
                            focusManager = focusManager,
                            onCheckedChanged = onSecondaryItemClicked,
                            onNumberValueChanged = onSecondaryValueChange
                        )
                    }
                    is SecondaryMenuItemData.Filterable.ByDistance -> {
                        // The distance filter reports edits through onSliderValueChanged, where the
                        // cycle-count filter uses onNumberValueChanged.
                        val value = filterSortState.value.filterDistance
                        val onSecondaryItemClicked =
                            remember { byDistanceToggle(filterSortState) }
                        val onSecondaryValueChange = remember { byDistanceSecondary(filterSortState) }

                        SecondaryMenuItemFilter(
                            menuItem = secondaryItem,
                            checked = value,
                            focusManager = focusManager,
                            onCheckedChanged = onSecondaryItemClicked,
                            onSliderValueChanged = onSecondaryValueChange
                        )
                    }
                    is SecondaryMenuItemData.Filterable.ByError -> {
                        // The error filter passes only the checked handler, so its row has no
                        // value editor.
                        val value = filterSortState.value.filterDeviceError
                        val onSecondaryItemClicked =
                            remember { byErrorToggle(filterSortState) }

                        SecondaryMenuItemFilter(
                            menuItem = secondaryItem,
                            checked = value,
                            focusManager = focusManager,
                            onCheckedChanged = onSecondaryItemClicked
                        )
                    }
                    is SecondaryMenuItemData.Filterable.ByTag -> {
                        // Read during composition, like the other filter rows, so a change to the
                        // tag filter redraws this row.
                        val value = filterSortState.value.filterTag
                        val onSecondaryItemClicked =
                            remember { byTagToggle(filterSortState) }
                        // The tag filter's handler goes to onTextValueChanged, so this row edits
                        // text, where the cycle and distance rows edit a number or a slider.
                        val onSecondaryConfirmation = remember { byTagSecondary(filterSortState) }

                        SecondaryMenuItemFilter(
                            menuItem = secondaryItem,
                            checked = value,
                            focusManager = focusManager,
                            onCheckedChanged = onSecondaryItemClicked,
                            onTextValueChanged = onSecondaryConfirmation
                        )
                    }
                    is SecondaryMenuItemData.Sortable.ByTagAtoZ -> {
                        // Sort rows use SecondaryMenuItemToggle, which takes neither a focus
                        // manager nor a value editor; only the checked state and its handler are
                        // passed.
                        val value = filterSortState.value.sortTagAtoZ
                        val onSecondaryItemClicked =
                            remember { sortTagAtoZToggle(filterSortState) }
                        SecondaryMenuItemToggle(
                            menuItem = secondaryItem,
                            checked = value,
                            onCheckedChanged = onSecondaryItemClicked
                        )
                    }
                    is SecondaryMenuItemData.Sortable.ByTagZtoA -> {
                        // The descending tag sort reads sortTagZtoA, a field apart from
                        // sortTagAtoZ; keeping the two consistent, if needed, rests with the
                        // toggle handlers.
                        val value = filterSortState.value.sortTagZtoA
                        val onSecondaryItemClicked =
                            remember { sortTagZtoAToggle(filterSortState) }
                        SecondaryMenuItemToggle(
                            menuItem = secondaryItem,
                            checked = value,
                            onCheckedChanged = onSecondaryItemClicked
                        )
                    }
                    is SecondaryMenuItemData.Sortable.BySignal -> {
                        // The signal sort is the last branch; a secondary item matching none of
                        // the branches draws nothing.
                        val value = filterSortState.value.sortSignalStrength
                        val onSecondaryItemClicked =
                            remember { bySignalToggle(filterSortState) }
                        SecondaryMenuItemToggle(
                            menuItem = secondaryItem,
                            checked = value,
                            onCheckedChanged = onSecondaryItemClicked
                        )
                    }
                }
            }
        }
    }
}
