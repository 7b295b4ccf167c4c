/*
 * Closes the drawer and dismisses the keyboard through closeDrawerAndKeyboard, in the shape of a
 * suspend (CoroutineScope) -> Unit.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

class CloseDrawerAndKeyboardEffect4(
    private val focusManager: FocusManager,
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // The caller's coroutine continues only once this call completes.
        closeDrawerAndKeyboard(focusManager, drawerState)
    }
}
