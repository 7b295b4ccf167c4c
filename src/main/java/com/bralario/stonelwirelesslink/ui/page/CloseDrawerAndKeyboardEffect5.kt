/*
 * Suspend function object over a CoroutineScope that delegates to closeDrawerAndKeyboard with the
 * stored focus manager and drawer state.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

class CloseDrawerAndKeyboardEffect5(
    private val focusManager: FocusManager,
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // Control returns to the caller only after this call finishes.
        closeDrawerAndKeyboard(focusManager, drawerState)
    }
}
