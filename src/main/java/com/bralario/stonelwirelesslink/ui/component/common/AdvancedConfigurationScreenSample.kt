/*
 * Builds a fixed sample of the advanced configuration screen as a composable lambda. An outer
 * full-size column with 8dp padding splits its height between a scrolling column of configuration
 * sections and a PendingChanges bar below it. Each section receives hard-coded strings, enum
 * states, booleans or nulls, and empty lambdas, so the callbacks passed here do nothing and the
 * values shown never change. Only the Output 1 title is read from string resources.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState

internal val AdvancedConfigurationScreenSample = @Composable {
    // The outer column has exactly two children, in this order: the scrolling sections, then
    // PendingChanges. The 8dp padding surrounds both.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp)
    ) {
        // weight(1f) gives this column only the height left after PendingChanges is measured,
        // which keeps PendingChanges at the bottom. Without it, the scrolling list could take the
        // whole height and push PendingChanges off screen. rememberScrollState keeps the scroll
        // offset across recompositions, and a 4dp gap separates the sections. The sections appear
        // in the order of the calls below, so reordering the calls reorders the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // region Application Specific Tag
            ApplicationSpecificTag(
                "T023-VAL47",
                "T023-VAL47",
                {},
                {},
                true,
                {}
            )
            // endregion

            // region Enable Fail Safe Parameters
            EnableFailSafeParameters(
                false,
                true,
                true,
                {},
                {}
            )
            // endregion

            // region Output 1 Fail Safe
            OutputFailSafe(
                stringResource(R.string.output_1_fail_safe),
                OutputFailSafeState.OFF,
                OutputFailSafeState.OFF,
                true,
                {},
                {}
            )
            // endregion

            // region Wireless Link Control Fail Safe
            WirelessLinkControlFailSafe(
                WirelessLinkControlFailSafeState.UNLOCKED,
                WirelessLinkControlFailSafeState.LOCKED,
                true,
                {},
                {}
            )
            // endregion

            // region Wireless Link Radio Fail Safe
            WirelessLinkRadioFailSafe(
                WirelessLinkRadioFailSafeState.ON,
                WirelessLinkRadioFailSafeState.HOLD,
                true,
                {},
                {}
            )
            // endregion

            // region Cycle Count Alarm Threshold
            CycleCountAlarmThreshold(
                "1000000",
                "",
                {},
                {},
                true,
                {}
            )
            // endregion

            // region Beyond Open Alarm Percent
            BeyondOpenAlarmPercent(
                "4",
                "5",
                true,
                {}
            )
            // endregion

            // region Beyond Closed Alarm Percent
            BeyondClosedAlarmPercent(
                "4",
                "5",
                true,
                {}
            )
            // endregion

            // region Stroke Time Alarms
            StrokeTimeAlarms(
                "Disabled",
                "Disabled",
                "51.2",
                "51.2",
                "Disabled",
                "Disabled",
                "38.4",
                "38.4",
                {},
                {},
                {},
                {},
                true
            )
            // endregion

            // region Failure to Reach Closed Alarm
            FailureToReachClosedAlarm(
                null,
                null,
                true,
                {},
                {}
            )
            // endregion

            // region Failure to Reach Open Alarm
            FailureToReachOpenAlarm(
                null,
                null,
                true,
                {},
                {}
            )
            // endregion

            // region Maximum Device Temperature Alarm
            MaximumDeviceTemperatureAlarm(
                null,
                null,
                true,
                {},
                {}
            )
            // endregion

            // region Minimum Device Temperature Alarm
            MinimumDeviceTemperatureAlarm(
                null,
                null,
                true,
                {},
                {}
            )
            // endregion

            // region Output Forced Alarm
            OutputForcedAlarm(
                "Output 1 forced alarm enabled",
                null,
                null,
                true,
                {},
                {}
            )
            // endregion
        }

        // Sits outside the scrolling column, so it stays visible however far the sections are
        // scrolled. Both of its callbacks are empty.
        PendingChanges(
            {},
            {}
        )
    }
}
