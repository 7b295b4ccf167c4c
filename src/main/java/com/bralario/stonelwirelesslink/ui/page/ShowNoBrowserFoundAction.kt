/*
 * Sets the shared showNoBrowserFound state to true on each call. Nothing here sets it back to
 * false.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState

internal class ShowNoBrowserFoundAction(
    private val showNoBrowserFound: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showNoBrowserFound.value = true
    }
}
