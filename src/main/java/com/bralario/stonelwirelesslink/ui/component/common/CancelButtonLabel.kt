/*
 * Renders the app's cancel string as 18 sp text inside a row-scoped slot such as a Material
 * button's content.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * Uses the same resource and size as DialogsTextButtonContent19.
 */
val CancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel),
        fontSize = 18.sp
    )
}
