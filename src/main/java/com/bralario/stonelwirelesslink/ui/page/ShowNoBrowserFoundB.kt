/*
 * Callback that, when invoked, raises a Compose boolean state owned by its creator.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState

private class ShowNoBrowserFoundB(
    private val showNoBrowserFound: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Repeated calls leave the state true; nothing here ever resets it.
        showNoBrowserFound.value = true
    }
}
