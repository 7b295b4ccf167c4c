package com.bralario.stonelwirelesslink.ui.component.common

/**
 * The lambda field is an empty () -> Unit; the object is not callable itself.
 */
object NodeSettingsSampleEnergySavingGroupDone {
    val lambda: () -> Unit = {}
}
