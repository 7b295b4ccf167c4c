/*
 * Renders a fixed sample of a node's settings as a scrolling list of field composables filled with
 * literal strings and enum constants, followed by a pending-changes banner. Each callback passed
 * is an empty lambda, so taps and edits change no state and nothing is read back. The only runtime
 * lookups are the two output labels, which come from string resources.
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
 * The ColumnScope receiver makes weight available, so this must be called inside a Column; it adds
 * two children to that column, the scrolling list and then the banner.
 */
@Composable
fun ColumnScope.AdvancedConfigurationNodeSettingsSample() {
    // Padding comes before verticalScroll, so the 8dp inset stays outside the scrolled area while
    // the long list of fields scrolls inside it. weight(1f) leaves the parent column's height
    // after PendingChanges to the list, so the banner stays on screen.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .weight(1f)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Arguments are positional, so their meaning depends on each composable's parameter order;
        // swapping two values of the same type still compiles but moves a value into the wrong
        // parameter.
        UseBihlWiedemannNodeNumberFormat(
            null,
            true,
            {},
            {}
        )
        NodeNumber(
            "003",
            {},
            {},
            true,
            {}
        )
        DeviceName(
            "Stonel-20134-XV",
            {},
            {},
            true,
            {}
        )
        // The designator text joins the node number and device name shown above, but only as
        // literals, so changing either of those calls does not update it.
        DeviceDesignator(
            false,
            "003:Stonel-20134-XV",
            "003:Stonel-20134-XV",
            {},
            {},
            true,
            {}
        )
        IsPriorityNode(
            null,
            null,
            true,
            {},
            {}
        )
        // The second string is empty here, while the neighbouring fields get two non-empty values.
        ProcessDataWatchdog(
            "30",
            "",
            {},
            {},
            true,
            {}
        )
        EnergySavingGroup(
            "5",
            "7",
            {},
            {},
            true,
            {}
        )
        ProfileID(
            "0xE22004",
            true,
            {}
        )
        // stringResource reads the label during composition, so the text follows the current
        // locale; both state arguments here are OFF.
        OutputFailSafe(
            stringResource(R.string.output_1_fail_safe),
            OutputFailSafeState.OFF,
            OutputFailSafeState.OFF,
            true,
            {},
            {}
        )
        // The same composable is reused with another label, and here the two states differ, OFF
        // and HOLD.
        OutputFailSafe(
            stringResource(R.string.output_2_fail_safe),
            OutputFailSafeState.OFF,
            OutputFailSafeState.HOLD,
            true,
            {},
            {}
        )
        WirelessLinkControlFailSafe(
            WirelessLinkControlFailSafeState.UNLOCKED,
            WirelessLinkControlFailSafeState.LOCKED,
            true,
            {},
            {}
        )
        WirelessLinkRadioFailSafe(
            WirelessLinkRadioFailSafeState.ON,
            WirelessLinkRadioFailSafeState.HOLD,
            true,
            {},
            {}
        )
        CycleCountAlarmThreshold(
            "1000000",
            "1000",
            {},
            {},
            true,
            {}
        )
        // This call and the next one take a single callback, while most fields above take two.
        BeyondOpenAlarmPercent(
            "4",
            "5",
            true,
            {}
        )
        BeyondClosedAlarmPercent(
            "4",
            "5",
            true,
            {}
        )
    }

    // PendingChanges sits after the Column, so it is not part of the scrolled content and is
    // emitted into the caller's column below it.
    PendingChanges({}, {})
}
