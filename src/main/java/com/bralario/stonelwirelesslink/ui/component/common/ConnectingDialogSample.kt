/*
 * Wraps a ConnectingDialog call with fixed arguments in a composable lambda.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * The message text is a hardcoded literal, not a string resource.
 */
internal val ConnectingDialogSample: @Composable (() -> Unit) = { ConnectingDialog(true, "Connecting...", {}) }
