/*
 * Defines a closed set of secondary drawer menu entries in three kinds: sort orders, actions with
 * an information title, message and navigation destination, and filters that may carry an input
 * hint. Each entry is a singleton holding only string resource ids, so a `when` over the subtypes
 * can be exhaustive.
 */
package com.bralario.stonelwirelesslink.data.model.drawer

import androidx.annotation.StringRes
import com.bralario.stonel.R

sealed class SecondaryMenuItemData {
    /**
     * Every entry supplies this through its kind's constructor, so any entry can be labelled
     * without knowing its kind.
     */
    abstract val titleTextRes: Int

    /**
     * Sortable entries carry nothing beyond the title resource id.
     */
    sealed class Sortable(
        @StringRes override val titleTextRes: Int,
    ) : SecondaryMenuItemData() {
        data object BySignal : Sortable(R.string.secondary_menu_signal)
        data object ByTagAtoZ : Sortable(R.string.secondary_menu_tag_az)
        data object ByTagZtoA : Sortable(R.string.secondary_menu_tag_za)
    }

    /**
     * Each entry pairs its label with an information text and its own destination; no two of the
     * four share one.
     */
    sealed class Clickable(
        @StringRes override val titleTextRes: Int,
        @StringRes val informationTitleRes: Int,
        @StringRes val informationMessageRes: Int,
        val destination: NavigationDestination,
    ) : SecondaryMenuItemData() {
        data object ExportToGoogle : Clickable(
            R.string.secondary_menu_to_google,
            R.string.information_title_export_google,
            R.string.information_message_export_google,
            NavigationDestination.EXPORT_GOOGLE
        )

        data object ExportToLocal : Clickable(
            R.string.secondary_menu_to_local,
            R.string.information_title_export_local,
            R.string.information_message_export_local,
            NavigationDestination.EXPORT_LOCAL
        )

        data object ImportFromGoogle : Clickable(
            R.string.secondary_menu_from_google,
            R.string.information_title_import_google,
            R.string.information_message_import_google,
            NavigationDestination.IMPORT_GOOGLE
        )

        data object ImportFromLocal : Clickable(
            R.string.secondary_menu_from_local,
            R.string.information_title_import_local,
            R.string.information_message_import_local,
            NavigationDestination.IMPORT_LOCAL
        )
    }

    sealed class Filterable(
        @StringRes override val titleTextRes: Int,
        @StringRes val inputTextHintRes: Int? = null,
    ) : SecondaryMenuItemData() {
        data object ByDistance : Filterable(R.string.secondary_menu_distance)
        data object ByTag : Filterable(R.string.secondary_menu_tag, R.string.secondary_menu_tag_hint)
        data object ByCycles : Filterable(R.string.secondary_menu_cycles, R.string.secondary_menu_cycles_hint)
        data object ByError : Filterable(R.string.secondary_menu_errors)
    }
}
