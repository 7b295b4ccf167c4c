/*
 * Renders the dismiss string at 18 sp as button content.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * maxLines = 1 with Text's default clip overflow cuts long translations instead of wrapping them.
 */
val DismissButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.dismiss),
        fontSize = 18.sp,
        maxLines = 1
    )
}
