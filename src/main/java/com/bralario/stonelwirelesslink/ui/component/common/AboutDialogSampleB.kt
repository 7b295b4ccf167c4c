/*
 * Composable lambda that renders AboutDialog with a remembered Boolean state starting true, a
 * fixed string and an empty callback.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

val AboutDialogSampleB: @Composable () -> Unit = {
    val show = remember { mutableStateOf(true) }
    AboutDialog(show, "2.9.0") {}
}
