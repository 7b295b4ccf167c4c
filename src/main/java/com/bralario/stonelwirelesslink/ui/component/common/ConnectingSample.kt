/*
 * Renders ConnectingDialog with true, a fixed message and an empty callback.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

val ConnectingSample: @Composable () -> Unit = {
    ConnectingDialog(true, "Connecting...") {}
}
