package com.bralario.stonelwirelesslink.data.model.drawer

import androidx.annotation.StringRes

/**
 * Optional info texts, sub-items and destination default to null; hidden defaults to false.
 */
data class PrimaryMenuItemData(
    @param:StringRes val titleTextRes: Int,
    val isExpandable: Boolean,
    val isExpanded: Boolean,
    val hasInformation: Boolean,
    @param:StringRes val informationTitleRes: Int? = null,
    @param:StringRes val informationMessageRes: Int? = null,
    val secondaryMenuItems: List<SecondaryMenuItemData>? = null,
    val destination: NavigationDestination? = null,
    val hidden: Boolean = false,
)
