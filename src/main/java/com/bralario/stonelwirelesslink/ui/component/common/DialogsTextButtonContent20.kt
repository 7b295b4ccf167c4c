/*
 * Renders dialog_continue at 18 sp for a button's row-scoped content; the text comes from the
 * app's resources, looked up in composition.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

val DialogsTextButtonContent20: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.dialog_continue),
        fontSize = 18.sp
    )
}
