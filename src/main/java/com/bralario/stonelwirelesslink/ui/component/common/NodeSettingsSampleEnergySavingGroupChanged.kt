/*
 * lambda takes a TextFieldValue and discards it; pass the field, not the object.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.ui.text.input.TextFieldValue

object NodeSettingsSampleEnergySavingGroupChanged {
    val lambda = { it: TextFieldValue -> }
}
