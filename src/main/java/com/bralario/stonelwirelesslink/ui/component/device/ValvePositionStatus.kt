/*
 * Shows a valve's position as two indicators in one column, OPEN above CLOSED, each lit from its
 * own PositionStatus flag. The indicator that is lit pulses while the device is winking. The
 * preview draws four status combinations inside the app theme.
 */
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
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.NeonGreen
import com.bralario.stonelwirelesslink.ui.theme.Red

@Composable
fun ValvePositionStatus(
    status: PositionStatus,
    isWinking: Boolean,
) {
    // fillMaxHeight with SpaceBetween pins the open indicator to the top edge and the closed one
    // to the bottom of the parent's height.
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With areReversed set, the colors swap, so open shows Red. It pulses only when isOpen and
        // isWinking are both true.
        StatusIndicator(
            color = if (status.areReversed) Red else NeonGreen,
            active = status.isOpen,
            label = stringResource(R.string.open_all_caps),
            isPulsing = status.isOpen && isWinking
        )
        // Always takes the opposite color from the open indicator, so the pair never matches.
        StatusIndicator(
            color = if (status.areReversed) NeonGreen else Red,
            active = status.isClosed,
            label = stringResource(R.string.closed_all_caps),
            isPulsing = status.isClosed && isWinking
        )
    }
}

@Preview
@Composable
fun ValvePositionStatusPreview() {
    BralarioTheme {
        Column {
            // Two of the four variants wink, so both the pulsing and the still indicators can be
            // compared.
            ValvePositionStatus(
                status = PositionStatus(false, false, true, false),
                isWinking = false,
            )
            ValvePositionStatus(
                status = PositionStatus(true, false, false, false),
                isWinking = true,
            )
            ValvePositionStatus(
                status = PositionStatus(false, false, false, false),
                isWinking = false,
            )
            ValvePositionStatus(
                status = PositionStatus(false, true, false, false),
                isWinking = true,
            )
        }
    }
}
