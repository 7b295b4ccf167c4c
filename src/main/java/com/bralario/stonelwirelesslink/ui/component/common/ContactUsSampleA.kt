/*
 * Composable lambda that renders ContactUsDialog with a remembered Boolean state starting true and
 * two empty callbacks.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

val ContactUsSampleA: @Composable () -> Unit = {
    val show = remember { mutableStateOf(true) }
    ContactUsDialog(show, {}, {})
}
