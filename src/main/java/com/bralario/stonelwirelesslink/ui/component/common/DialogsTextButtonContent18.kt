/*
 * Renders dialog_continue at 18 sp; the RowScope receiver means it can be invoked only with a Row
 * scope, as in a button's content lambda.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

val DialogsTextButtonContent18: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.dialog_continue),
        fontSize = 18.sp
    )
}
