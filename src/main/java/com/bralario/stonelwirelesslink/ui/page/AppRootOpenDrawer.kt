/*
 * Suspend callback that opens the stored drawer through DrawerState.open, suspending until it
 * finishes; the scope argument is unused.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class AppRootOpenDrawer(
    private val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = drawerState.open()
}
