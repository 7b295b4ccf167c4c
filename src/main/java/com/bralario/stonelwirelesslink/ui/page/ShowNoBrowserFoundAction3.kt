/*
 * Each call sets showNoBrowserFound to true. This class never resets the flag to false.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.runtime.MutableState

internal class ShowNoBrowserFoundAction3(
    private val showNoBrowserFound: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showNoBrowserFound.value = true
    }
}
