/*
 * Suspend callback that delegates to closeDrawerAndKeyboard with the stored focus manager and
 * drawer state; the coroutine scope it receives is not used.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

internal class AppRootCloseDrawerAndKeyboard(
    private val focusManager: FocusManager,
    private val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = closeDrawerAndKeyboard(focusManager, drawerState)
}
