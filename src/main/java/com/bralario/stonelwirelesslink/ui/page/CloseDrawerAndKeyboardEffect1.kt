/*
 * Closes the drawer and dismisses the keyboard through closeDrawerAndKeyboard, wrapped as a
 * suspend function taking a CoroutineScope.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

class CloseDrawerAndKeyboardEffect1(
    private val focusManager: FocusManager,
    private val drawerState: DrawerState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        // The caller's coroutine resumes only after this call returns.
        closeDrawerAndKeyboard(focusManager, drawerState)
    }
}
