/*
 * Supplies composable content with a RowScope receiver that shows a single localized OK text.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The text comes from the Android framework's own string resources, so the app needs no matching
 * resource.
 */
internal val OkButtonLabel: @Composable (RowScope.() -> Unit) = { Text(stringResource(android.R.string.ok)) }
