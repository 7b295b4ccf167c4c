package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.ui.theme.NeonGreen
import com.bralario.stonelwirelesslink.ui.theme.Red
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.Yellow

/**
 * Composes a valve position status UI component.
 *
 * This component provides a visual representation of the different valve position status,
 * allowing users to check the valve position.
 *
 * @param status A [ExpeditorPositionStatus] object that holds info
 * about valve position status.
 * @param isWinking Flag passed on to each status indicator.
 * */

@Composable
fun ExpeditorValvePositionStatus(status: ExpeditorPositionStatus, isWinking: Boolean) {
    // Fills the parent's height and spreads the three indicators with SpaceBetween, so open sits
    // at the top, closed at the bottom and intermediate in the middle.
    Column(
        modifier = Modifier
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each flag drives only its own indicator, and nothing here keeps them exclusive, so
        // several or none may be set at once.
        StatusIndicator(
            color = NeonGreen,
            active = status.isOpen,
            label = stringResource(R.string.open_all_caps),
            isPulsing = isWinking
        )
        // isIntermediate defaults to false, so this indicator gets false unless the status sets
        // it.
        StatusIndicator(
            color = Yellow,
            active = status.isIntermediate,
            label = stringResource(R.string.intermediate),
            isPulsing = isWinking
        )
        StatusIndicator(
            color = Red,
            active = status.isClosed,
            label = stringResource(R.string.closed_all_caps),
            isPulsing = isWinking
        )
    }
}

@Preview
@Composable
fun ExpeditorValvePositionStatusPreview() {
    BralarioTheme {
    }
}
