/*
 * Wraps a CloudExportDisclaimer call with fixed arguments in a composable lambda.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * Both callbacks are empty, so any interaction does nothing.
 */
internal val CloudExportDisclaimerSample: @Composable (() -> Unit) = { CloudExportDisclaimer(true, {}, {}) }
