/*
 * Holds an empty () -> Unit in lambda for callers expecting a click handler.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object NodeSettingsSampleEnergySavingGroupClicked {
    val lambda: () -> Unit = {}
}
