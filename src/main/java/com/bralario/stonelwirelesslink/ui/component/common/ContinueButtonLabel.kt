/*
 * Renders the dialog_continue string at 18 sp for a row-scoped button slot.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * DialogsTextButtonContent18 and 20 repeat this text and size separately.
 */
val ContinueButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.dialog_continue),
        fontSize = 18.sp
    )
}
