package com.bralario.stonelwirelesslink.data.model.drawer

import androidx.annotation.StringRes
import com.bralario.stonel.BuildConfig
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Clickable.ExportToGoogle
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Clickable.ExportToLocal
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Clickable.ImportFromGoogle
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Clickable.ImportFromLocal
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Filterable.ByCycles
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Filterable.ByDistance
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Filterable.ByError
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Filterable.ByTag
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Sortable.BySignal
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Sortable.ByTagAtoZ
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Sortable.ByTagZtoA

/**
 * Optional info texts, sub-items and destination default to null; hidden defaults to false.
 */
data class PrimaryMenuItemData(
    @param:StringRes val titleTextRes: Int,
    val isExpandable: Boolean,
    val isExpanded: Boolean,
    val hasInformation: Boolean = false,
    @param:StringRes val informationTitleRes: Int? = null,
    @param:StringRes val informationMessageRes: Int? = null,
    val secondaryMenuItems: List<SecondaryMenuItemData>? = null,
    val destination: NavigationDestination? = null,
    val hidden: Boolean = false,
)

/**
 * Drawer entries, listed in the order they appear here. Export and Import are hidden when their
 * BuildConfig feature flags are false. These flags are fixed at build time, so visibility cannot
 * change while the app runs. Sort and Filter set no hidden and so take the constructor default.
 * Items that have secondary items are clickable and carry an information title and message, but no
 * destination. About, Contact and Guide are the reverse: not clickable, with no secondary items,
 * and each names a NavigationDestination. Every entry starts unselected. The secondary items are
 * shared data objects, so each one is the same instance wherever it appears.
 */
val drawerMenuItems = listOf(
    // Primary menu titles.
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_export,
        isExpandable = true,
        isExpanded = false,
        hasInformation = true,
        informationTitleRes = R.string.information_title_export,
        informationMessageRes = R.string.information_message_export,
        secondaryMenuItems = listOf(
            ExportToGoogle,
            ExportToLocal
        ),
        hidden = !BuildConfig.FEATURE_EXPORT
    ),
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_import,
        isExpandable = true,
        isExpanded = false,
        hasInformation = true,
        informationTitleRes = R.string.information_title_import,
        informationMessageRes = R.string.information_message_import,
        secondaryMenuItems = listOf(
            ImportFromGoogle,
            ImportFromLocal
        ),
        hidden = !BuildConfig.FEATURE_IMPORT
    ),
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_sort,
        isExpandable = true,
        isExpanded = false,
        hasInformation = true,
        informationTitleRes = R.string.information_title_sorting,
        informationMessageRes = R.string.information_message_sorting,
        secondaryMenuItems = listOf(
            BySignal,
            ByTagAtoZ,
            ByTagZtoA
        )
    ),
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_filter,
        isExpandable = true,
        isExpanded = false,
        hasInformation = true,
        informationTitleRes = R.string.information_title_filtering,
        informationMessageRes = R.string.information_message_filtering,
        secondaryMenuItems = listOf(
            ByDistance,
            ByTag,
            ByCycles,
            ByError
        )
    ),
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_about,
        isExpandable = false,
        isExpanded = false,
        hasInformation = false,
        destination = NavigationDestination.ABOUT
    ),
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_contact,
        isExpandable = false,
        isExpanded = false,
        hasInformation = false,
        destination = NavigationDestination.CONTACT
    ),
    PrimaryMenuItemData(
        titleTextRes = R.string.menu_item_guide,
        isExpandable = false,
        isExpanded = false,
        hasInformation = false,
        destination = NavigationDestination.USER_GUIDE
    ),
)
