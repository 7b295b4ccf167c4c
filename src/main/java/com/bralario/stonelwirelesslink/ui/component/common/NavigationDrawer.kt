/*
 * Wraps screen content in a Material 3 modal drawer and holds the drawer's own state: the filter
 * and sort choice, the information dialog's title, message and visibility, and which expandable
 * menu items are open. NavigationDrawer creates this state and hands the MutableState objects
 * themselves to NavigationDrawerContent, so writes made by drawer rows recompose here. Filter and
 * sort changes go back to the caller through a LaunchedEffect. The factory functions bind handler
 * objects to these shared states. onShowInformation and dismissDialog set and clear the three
 * dialog states.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination
import com.bralario.stonelwirelesslink.data.model.drawer.PrimaryMenuItemData
import com.bralario.stonelwirelesslink.data.model.drawer.drawerMenuItems
import com.bralario.stonelwirelesslink.ui.theme.Gray3
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * drawerState and gesturesEnabled go straight to ModalNavigationDrawer, and focusManager is only
 * forwarded to the drawer content. The remembered state below lives only while this call stays in
 * composition.
 */
@Composable
fun NavigationDrawer(
    drawerState: DrawerState,
    gesturesEnabled: Boolean,
    focusManager: FocusManager,
    onNavItemClicked: (destination: NavigationDestination) -> Unit,
    onFilterSortStateChange: (FilterSortState) -> Unit,
    content: @Composable () -> Unit
) {

    // Starts from FilterSortState's defaults. Only the drawer handlers write to it, and each new
    // value restarts the LaunchedEffect below.
    val filterSortState = remember { mutableStateOf(FilterSortState()) }

    // Title and message hold text only while a dialog is shown, and dismissDialog clears them
    // again.
    val dialogTitle = remember { mutableStateOf("") }
    val dialogMessage = remember { mutableStateOf("") }
    // Visibility depends only on this flag. onShowInformation fills the title and message before
    // it sets the flag to true.
    val showDialog = remember { mutableStateOf(false) }

    // The handlers are plain functions that run outside composition and cannot read LocalContext,
    // so the context is captured here and passed down to resolve string resource ids.
    val context = LocalContext.current

    // Every expandable menu item starts collapsed
    val expandableItemStates = remember {
        // The spread turns the list of pairs into varargs. For example, if two of five menu items
        // are expandable, the map starts with two entries, both false. Lookups rely on
        // PrimaryMenuItemData's equality and hashing.
        mutableStateMapOf<PrimaryMenuItemData, Boolean>(
            *drawerMenuItems
                .filter { it.isExpandable }
                .map { it to false }
                .toTypedArray()
        )
    }

    // Runs once on first composition, so the caller gets the default state at once. After that it
    // runs again only when a value that is not equal to the previous one is assigned.
    LaunchedEffect(filterSortState.value) {
        onFilterSortStateChange(filterSortState.value)
    }

    // Composed on every pass whether the drawer is open or closed. Whether it appears depends only
    // on showDialog.
    InformationDialog(
        isShown = showDialog.value,
        title = dialogTitle.value,
        body = dialogMessage.value,
        onDismissRequest = {
            dismissDialog(dialogTitle, dialogMessage, showDialog)
        }
    )

    // The zero padding adds no spacing.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                drawerShape = RectangleShape,
                drawerContainerColor = Gray3
            ) {
                // Gets the state holders rather than their values, so its rows change this
                // function's state directly.
                NavigationDrawerContent(
                    expandableItemStates = expandableItemStates,
                    onNavItemClicked = onNavItemClicked,
                    context = context,
                    dialogTitle = dialogTitle,
                    dialogMessage = dialogMessage,
                    showDialog = showDialog,
                    focusManager = focusManager,
                    filterSortState = filterSortState
                )
            }
        },
        modifier = Modifier.padding(0.dp),
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled,
        content = content
    )
}

// Navigates to the item's destination, or toggles its expanded state when it has none
internal fun onMenuItemClicked(
    onNavItemClicked: (destination: NavigationDestination) -> Unit,
    expandableItemStates: SnapshotStateMap<PrimaryMenuItemData, Boolean>,
    itemData: PrimaryMenuItemData
) {
    // A destination always takes priority, so an item that has one never toggles, even if it is
    // expandable. A missing map key reads as false, so the first click on such an item stores true
    // and adds the key.
    if (itemData.destination != null)
        onNavItemClicked(itemData.destination)
    else
        expandableItemStates[itemData] = !(expandableItemStates[itemData] ?: false)
}

// Drawer row handlers, each bound to the shared state it changes
internal fun primaryMenuItemClick(
    item: PrimaryMenuItemData,
    onNavItemClicked: (NavigationDestination) -> Unit,
    expandableItemStates: SnapshotStateMap<PrimaryMenuItemData, Boolean>
): () -> Unit = MenuItemClick(item, onNavItemClicked, expandableItemStates)

/**
 * Every dialog factory returns a handler over the same context and the same three dialog states.
 * The two Int parameters have the same shape as onShowInformation's titleId and messageId.
 */
internal fun primaryMenuItemDialog(
    context: Context,
    title: MutableState<String>,
    message: MutableState<String>,
    showDialog: MutableState<Boolean>
): (Int, Int) -> Unit = ShowInformationHandler(context, title, message, showDialog)

internal fun exportToGoogleDialog(
    context: Context,
    title: MutableState<String>,
    message: MutableState<String>,
    showDialog: MutableState<Boolean>
): (Int, Int) -> Unit = ExportToGoogleInformation(context, title, message, showDialog)

internal fun exportToLocalDialog(
    context: Context,
    title: MutableState<String>,
    message: MutableState<String>,
    showDialog: MutableState<Boolean>
): (Int, Int) -> Unit = ExportToLocalInformation(context, title, message, showDialog)

internal fun importFromGoogleDialog(
    context: Context,
    title: MutableState<String>,
    message: MutableState<String>,
    showDialog: MutableState<Boolean>
): (Int, Int) -> Unit = ImportFromGoogleInformation(context, title, message, showDialog)

internal fun importFromLocalDialog(
    context: Context,
    title: MutableState<String>,
    message: MutableState<String>,
    showDialog: MutableState<Boolean>
): (Int, Int) -> Unit = ImportFromLocalInformation(context, title, message, showDialog)

/**
 * Each navigation factory returns a function with the same type as onNavItemClicked.
 * exportToGoogleNav uses NavItemClickHandler, while the other three use their own forwarder types.
 */
internal fun exportToGoogleNav(onNavItemClicked: (NavigationDestination) -> Unit): (NavigationDestination) -> Unit =
    NavItemClickHandler(onNavItemClicked)

internal fun exportToLocalNav(onNavItemClicked: (NavigationDestination) -> Unit): (NavigationDestination) -> Unit =
    ExportToLocalNavForwarder(onNavItemClicked)

internal fun importFromGoogleNav(onNavItemClicked: (NavigationDestination) -> Unit): (NavigationDestination) -> Unit =
    ImportFromGoogleNavForwarder(onNavItemClicked)

internal fun importFromLocalNav(onNavItemClicked: (NavigationDestination) -> Unit): (NavigationDestination) -> Unit =
    ImportFromLocalNavForwarder(onNavItemClicked)

// Sorting is exclusive: turning one order on turns the other two off
internal fun bySignalToggle(filterSortState: MutableState<FilterSortState>): () -> Unit =
    SortBySignalToggle(filterSortState)

/**
 * Like bySignalToggle, the two tag-order factories return no-argument handlers bound to the one
 * filterSortState.
 */
internal fun sortTagAtoZToggle(filterSortState: MutableState<FilterSortState>): () -> Unit =
    SortTagAtoZToggle(filterSortState)

internal fun sortTagZtoAToggle(filterSortState: MutableState<FilterSortState>): () -> Unit =
    SortTagZtoAToggle(filterSortState)

/**
 * Each filter has a Boolean toggle factory and a secondary factory whose parameter fits its value:
 * Float for distance, String for tag and Int for cycles. byErrorToggle has no secondary. All of
 * them write to the state that drives the LaunchedEffect.
 */
internal fun byDistanceToggle(filterSortState: MutableState<FilterSortState>): (Boolean) -> Unit =
    FilterDistanceToggle(filterSortState)

internal fun byDistanceSecondary(filterSortState: MutableState<FilterSortState>): (Float) -> Unit =
    FilterDistanceValueChanged(filterSortState)

internal fun byTagToggle(filterSortState: MutableState<FilterSortState>): (Boolean) -> Unit =
    FilterTagEnabledChanged(filterSortState)

internal fun byTagSecondary(filterSortState: MutableState<FilterSortState>): (String) -> Unit =
    FilterTagValueChanged(filterSortState)

internal fun byCyclesFilterToggle(filterSortState: MutableState<FilterSortState>): (Boolean) -> Unit =
    FilterCycleToggle(filterSortState)

internal fun byCyclesSecondary(filterSortState: MutableState<FilterSortState>): (Int) -> Unit =
    FilterCycleCountValueChanged(filterSortState)

internal fun byErrorToggle(filterSortState: MutableState<FilterSortState>): (Boolean) -> Unit =
    FilterErrorToggle(filterSortState)

/**
 * Clears the text as well as hiding the dialog, so the next dialog never inherits the previous
 * title or message. It is only reached through the dialog's onDismissRequest.
 */
private fun dismissDialog(
    title: MutableState<String>,
    message: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    title.value = ""
    message.value = ""
    showDialog.value = false
}

/**
 * Only sets the flag. Callers must set the title and message first, as onShowInformation does.
 */
private fun showInformationDialog(showDialog: MutableState<Boolean>) {
    showDialog.value = true
}



/**
 * Both ids are resolved with Context.getString, which throws Resources.NotFoundException for an id
 * with no resource. In that case neither the text nor the flag is changed past the failing line.
 */
internal fun onShowInformation(context: Context,
                              title: MutableState<String>,
                              message: MutableState<String>,
                              showDialog: MutableState<Boolean>,
                              titleId: Int,
                              messageId: Int) {
    title.value = context.getString(titleId)
    message.value = context.getString(messageId)
    showInformationDialog(showDialog)
}

/**
 * Opens the drawer with DrawerValue.Open so the menu is visible, and uses no-op callbacks. The
 * focus manager comes from the preview's own LocalFocusManager.
 */
@Composable
@Preview(name = "LightPreview", showSystemUi = true, showBackground = true)
fun ModalNavigationDrawerSampleLightPreview() {
    BralarioTheme {
        NavigationDrawer(
            drawerState = rememberDrawerState(DrawerValue.Open),
            gesturesEnabled = true,
            onNavItemClicked = {},
            onFilterSortStateChange = {},
            focusManager = LocalFocusManager.current
        ) {
            Text(
                text = "Content",
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}

/**
 * Matches the light preview except that darkTheme = true.
 */
@Composable
@Preview(name = "DarkPreview", showSystemUi = true, showBackground = true)
fun ModalNavigationDrawerSampleDarkPreview() {
    BralarioTheme(darkTheme = true) {
        NavigationDrawer(
            drawerState = rememberDrawerState(DrawerValue.Open),
            gesturesEnabled = true,
            onNavItemClicked = {},
            onFilterSortStateChange = {},
            focusManager = LocalFocusManager.current
        ) {
            Text(
                text = "Content",
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}
