/*
 * Builds a fixed advanced-configuration screen body from literal values and empty callbacks. The
 * rows are stacked in a padded, scrolling inner column, and PendingChanges is drawn beneath it.
 * The lambda extends ColumnScope, so it can only be called from inside a caller's Column.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState

/**
 * Holds one composable lambda; its ColumnScope receiver is what makes weight available to the
 * inner Column's modifier.
 */
object AdvancedConfigurationColumnSample {
    /**
     * Padding is applied before verticalScroll, so it stays fixed around the scrolling area
     * instead of scrolling with the content. PendingChanges sits outside the Column and does not
     * scroll; weight(1f) leaves it the room it needs at the foot of the caller's column.
     */
    val lambda: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp).weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ApplicationSpecificTag("T023-VAL47", "T023-VAL47", {}, {}, true, {})
            EnableFailSafeParameters(true, true, true, {}, {})
            // The label is resolved from a string resource during composition, so it follows the
            // device locale.
            OutputFailSafe(stringResource(R.string.output_1_fail_safe), OutputFailSafeState.OFF, OutputFailSafeState.OFF, true, {}, {})
            WirelessLinkControlFailSafe(WirelessLinkControlFailSafeState.UNLOCKED, WirelessLinkControlFailSafeState.UNLOCKED, true, {}, {})
            // Unlike most neighbouring rows, this pair holds two different values, ON and OFF.
            WirelessLinkRadioFailSafe(WirelessLinkRadioFailSafeState.ON, WirelessLinkRadioFailSafeState.OFF, true, {}, {})
            // The second value is an empty string, not null, so the parameter is a non-null
            // String.
            CycleCountAlarmThreshold("1000000", "", {}, {}, true, {})
            BeyondOpenAlarmPercent("4", "5", true, {})
            BeyondClosedAlarmPercent("4", "5", true, {})
            // Here the Boolean comes last, after four callbacks, while most other rows take it
            // before their callbacks.
            StrokeTimeAlarms("Disabled", "Disabled", "51.2", "51.2", "Disabled", "Disabled", "38.4", "38.4", {}, {}, {}, {}, true)
            // Both value slots take null, so these alarm composables must declare nullable
            // parameters.
            FailureToReachClosedAlarm(null, null, true, {}, {})
            FailureToReachOpenAlarm(null, null, true, {}, {})
            MaximumDeviceTemperatureAlarm(null, null, true, {}, {})
            MinimumDeviceTemperatureAlarm(null, null, true, {}, {})
            // This label is a hard-coded literal rather than a string resource, so unlike the
            // label above it is not localized.
            OutputForcedAlarm("Output 1 forced alarm enabled", null, null, true, {}, {})
        }
        PendingChanges({}, {})
    }
}
