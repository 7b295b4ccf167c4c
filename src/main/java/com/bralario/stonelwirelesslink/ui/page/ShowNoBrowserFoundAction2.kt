/*
 * Raises the shared showNoBrowserFound flag on every invocation. Clearing it back to false is left
 * to other holders.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState

internal class ShowNoBrowserFoundAction2(
    private val showNoBrowserFound: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showNoBrowserFound.value = true
    }
}
