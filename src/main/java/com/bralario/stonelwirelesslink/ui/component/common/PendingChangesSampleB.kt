/*
 * Renders PendingChangesDialog with a constant true flag and two empty callbacks.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

val PendingChangesSampleB: @Composable () -> Unit = {
    PendingChangesDialog(true, {}, {})
}
