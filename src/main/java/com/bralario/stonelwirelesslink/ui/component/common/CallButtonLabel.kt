/*
 * Composable label with a RowScope receiver, so it can fill Row-scoped content slots such as a
 * Material3 Button's content.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

val CallButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.call), fontSize = 18.sp, maxLines = 1)
}
