/*
 * Renders the framework cancel string from android.R at 18 sp; wording and translations come from
 * the device, not the app's resources.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

val SystemCancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(android.R.string.cancel),
        fontSize = 18.sp
    )
}
