package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * Renders the operating information content for valve type 58 with no field being edited, empty
 * input and every callback a no-op, so taps do nothing.
 */
@Composable
fun OperatingInformationExpeditorPreview() {
    // Only the valve type code differs from the defaults
    val previewValveState = ValveState(
        type = 58,
    )

    BralarioTheme {
        // The column takes the minimum intrinsic height of its content instead of filling the
        // available height.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only handed to the content as its first focus requester; nothing here requests
            // focus.
            val focusRequester = FocusRequester()

            // hasLimitChanges is true, so the state shown is the one with pending limit changes.
            OperatingInformationContent(
                valveState = previewValveState,
                onNavigateBack = {},
                inputText = "",
                editingField = null,
                editSpeedPresetForLargeValve = {},
                editStayOpenTimeSetpoint = {},
                editOpeningTime = {},
                editClosingTime = {},
                onNavigateToTestMode = {},
                onNavigateToBlockValveMovement = {},
                onNavigateToExitParameterFlashing = {},
                onNavigateToAlerts = {},
                onResetStopAlarm = {},
                onResetOilAlarm = {},
                onSetServoOilPump = {},
                onResetOpeningTime = {},
                onResetClosingTime = {},
                onResetOpeningTimeLimits = {},
                onResetClosingTimeLimits = {},
                hasLimitChanges = true,
                firstFocusRequester = focusRequester,
                onSetOpeningTimeHighLimit = {},
                onSetOpeningTimeLowLimit = {},
                onSetClosingTimeHighLimit = {},
                onSetClosingTimeLowLimit = {},
            )
        }
    }
}

/**
 * Identical to the preview above except for valve type 35, so any difference between the two
 * renderings comes from the type alone.
 */
@Composable
fun OperatingInformationSSTPreview() {
    // Only the valve type code differs from the defaults
    val previewValveState = ValveState(
        type = 35,
    )

    BralarioTheme {
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val focusRequester = FocusRequester()

            // Same arguments as the other preview; keep both lists in step so the two renderings
            // stay comparable.
            OperatingInformationContent(
                valveState = previewValveState,
                onNavigateBack = {},
                inputText = "",
                editingField = null,
                editSpeedPresetForLargeValve = {},
                editStayOpenTimeSetpoint = {},
                editOpeningTime = {},
                editClosingTime = {},
                onNavigateToTestMode = {},
                onNavigateToBlockValveMovement = {},
                onNavigateToExitParameterFlashing = {},
                onNavigateToAlerts = {},
                onResetStopAlarm = {},
                onResetOilAlarm = {},
                onSetServoOilPump = {},
                onResetOpeningTime = {},
                onResetClosingTime = {},
                onResetOpeningTimeLimits = {},
                onResetClosingTimeLimits = {},
                hasLimitChanges = true,
                firstFocusRequester = focusRequester,
                onSetOpeningTimeHighLimit = {},
                onSetOpeningTimeLowLimit = {},
                onSetClosingTimeHighLimit = {},
                onSetClosingTimeLowLimit = {},
            )
        }
    }
}
