/*
 * Renders the visit_website string at 18 sp as button content.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * maxLines = 1 with default clip overflow cuts longer text rather than wrapping it.
 */
val VisitWebsiteButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.visit_website),
        fontSize = 18.sp,
        maxLines = 1
    )
}
