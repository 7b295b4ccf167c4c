package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * Shares R.string.cancel with CancelButtonLabel, so editing that string resource changes
 * both labels.
 */
val DialogsTextButtonContent17: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel),
        fontSize = 18.sp
    )
}
