/*
 * Renders the view_privacy_policy string at 18 sp for a button's row-scoped content; unlike the
 * dismiss label, it may wrap.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

val PrivacyPolicyButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.view_privacy_policy),
        fontSize = 18.sp
    )
}
