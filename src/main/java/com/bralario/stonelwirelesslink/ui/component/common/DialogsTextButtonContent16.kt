package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * Shows the same dialog_continue text as ContinueButtonLabel, and editing this one leaves
 * that one unchanged.
 */
val DialogsTextButtonContent16: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.dialog_continue),
        fontSize = 18.sp
    )
}
