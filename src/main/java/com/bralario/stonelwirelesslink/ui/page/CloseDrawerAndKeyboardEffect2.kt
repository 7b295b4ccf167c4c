/*
 * Wraps closeDrawerAndKeyboard as a suspend function object over a CoroutineScope, closing the
 * given drawer and clearing keyboard focus.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

class CloseDrawerAndKeyboardEffect2(
    private val focusManager: FocusManager,
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // This suspends until closeDrawerAndKeyboard has finished.
        closeDrawerAndKeyboard(focusManager, drawerState)
    }
}
