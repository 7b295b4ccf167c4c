/*
 * Builds the rows and picker dialogs of the Advanced Configuration page from four private row
 * shapes: a free-text field, a switch, a value that cannot be typed into and only reports clicks,
 * and a row of option chips. The public composables only supply a label, the device value, the
 * pending value and callbacks. They hold no state, so every edit leaves as a callback and returns
 * as new parameters. All pickers share one AlertDialog wrapper that reports how it was closed as a
 * PickerCompletionType, and each digit is a wheel whose arrows step through a list of values.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.BeyondClosedAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.BeyondOpenAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState
import com.bralario.stonelwirelesslink.data.model.PickerCompletionType
import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType
import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState
import com.bralario.stonelwirelesslink.ui.theme.Black
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.Gray2
import com.bralario.stonelwirelesslink.ui.theme.Gray4
import com.bralario.stonelwirelesslink.ui.theme.NeonGreen
import com.bralario.stonelwirelesslink.ui.theme.White
import com.bralario.stonelwirelesslink.ui.util.conditional

// Rows of the Advanced Configuration page. Each shows the pending value; its label turns green
// while that differs from the device's value. A locked device greys the row, and touching it
// reports the click only (the view model then shows the control-blocked dialog).

@Composable
private fun SettingRow(
    label: String,
    changed: Boolean,
    isDeviceUnlocked: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier sits after the grey background and before the padding. A clickable or
    // toggleable passed in therefore covers the whole padded row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .conditional(!isDeviceUnlocked) { background(Gray1) }
            .then(modifier)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width the content does not take. TextSettingRow's
        // field also has weight(1f), so in that row the label and the field split the width
        // evenly.
        Text(text = label, color = if (changed) NeonGreen else White, modifier = Modifier.weight(1f))
        content()
    }
}

@Composable
private fun TextSettingRow(
    label: String,
    current: String?,
    text: String,
    @StringRes placeholder: Int?,
    onValueChange: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
    isDeviceUnlocked: Boolean,
    onClick: () -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    readOnly: Boolean = false,
) {
    // A row is editable only when the device is unlocked and readOnly is false. The Bihl+Wiedemann
    // designator passes readOnly, so it stays fixed even on an unlocked device.
    val editable = isDeviceUnlocked && !readOnly
    // The change check needs a known current value. A null current, as NodeNumber and DeviceName
    // pass, never turns the label green.
    SettingRow(label, current != null && current != text, isDeviceUnlocked) {
        // The field value is rebuilt from text on every composition with the cursor placed at the
        // end, so the caller's string is the only source. Input is dropped while the row is not
        // editable. Focusing the field calls onClick whether or not the row is editable, which is
        // how a locked row still reports the touch.
        BasicTextField(
            value = TextFieldValue(text, TextRange(text.length)),
            onValueChange = { if (editable) onValueChange(it) },
            modifier = Modifier
                .weight(1f)
                .background(if (editable) White else Gray1, RoundedCornerShape(8.dp))
                .padding(6.dp)
                .onFocusChanged { if (it.isFocused) onClick() },
            readOnly = !editable,
            textStyle = TextStyle(color = if (editable) Black else White, fontSize = 16.sp, textAlign = TextAlign.End),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            singleLine = true,
            decorationBox = { field ->
                Box(contentAlignment = Alignment.CenterEnd) {
                    // The placeholder appears only while the text is empty and a resource was
                    // given. It is drawn in the same end-aligned box as the field.
                    if (text.isEmpty() && placeholder != null) Text(stringResource(placeholder), color = Gray4)
                    // The decoration box must call field() exactly once, because field() draws the
                    // editable text itself.
                    field()
                }
            },
        )
    }
}

@Composable
private fun ToggleSettingRow(
    label: String,
    value: Boolean?,
    pendingValue: Boolean?,
    isDeviceUnlocked: Boolean,
    onClick: () -> Unit,
    onChange: (Boolean) -> Unit,
) {
    // A null pending value shows the switch as off. The change check still compares the nullable
    // values, though, so a null value with a pending false counts as changed.
    val checked = pendingValue ?: false
    SettingRow(
        label = label,
        changed = value != pendingValue,
        isDeviceUnlocked = isDeviceUnlocked,
        modifier = Modifier.toggleable(value = checked, role = Role.Switch) {
            // onClick runs on every toggle, whether the device is locked or not. onChange runs
            // only when unlocked, so on a locked device the pending value, and with it the switch,
            // stays as it was.
            onClick()
            if (isDeviceUnlocked) onChange(it)
        },
    ) {
        // onCheckedChange is null, so the switch takes no input of its own. The row's toggleable
        // handles taps and exposes the Switch role to accessibility.
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
private fun ValueSettingRow(
    label: String,
    value: String?,
    pendingValue: String?,
    isDeviceUnlocked: Boolean,
    onClick: () -> Unit,
) {
    // The whole padded row is clickable, but nothing here changes the value. It changes only
    // through whatever onClick starts.
    SettingRow(label, value != pendingValue, isDeviceUnlocked, Modifier.clickable(onClick = onClick)) {
        // A null pending value is shown as empty text.
        Text(text = pendingValue ?: "", color = White)
    }
}

@Composable
private fun <T> OptionSettingRow(
    label: String,
    options: List<Pair<T, Int>>,
    value: T?,
    pendingValue: T?,
    isDeviceUnlocked: Boolean,
    onClick: () -> Unit,
    onChange: (T) -> Unit,
) {
    // Unlike SettingRow, this layout puts the label above the chips, so the locked grey background
    // and the green label are set here directly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .conditional(!isDeviceUnlocked) { background(Gray1) }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(text = label, color = if (value != pendingValue) NeonGreen else White)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each option pairs a value with a string resource. The chip whose value equals
            // pendingValue is drawn white with black text. When pendingValue is null, no chip is
            // selected.
            options.forEach { (option, optionLabel) ->
                val selected = option == pendingValue
                Text(
                    text = stringResource(optionLabel),
                    color = if (selected) Black else White,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .background(if (selected) White else Gray2, RoundedCornerShape(8.dp))
                        .selectable(selected) {
                            // Every chip touch reports onClick, but onChange fires only when the
                            // device is unlocked. Tapping the chip that is already selected still
                            // calls onChange with the same value.
                            onClick()
                            if (isDeviceUnlocked) onChange(option)
                        }
                        .padding(8.dp),
                )
            }
        }
    }
}

/**
 * The same value is passed as both current and pending, so this label never turns green and the
 * switch shows the caller's value directly.
 */
@Composable
fun UseBihlWiedemannNodeNumberFormat(
    useBihlWiedemannToggleable: Boolean?,
    deviceUnlocked: Boolean,
    onUseBihlWiedemannNodeNumberFormatClicked: () -> Unit,
    onUseBihlWiedemannNodeNumberFormatChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.use_bihl_wiedemenn_node_number_format), useBihlWiedemannToggleable,
    useBihlWiedemannToggleable, deviceUnlocked, onUseBihlWiedemannNodeNumberFormatClicked,
    onUseBihlWiedemannNodeNumberFormatChanged,
)

/**
 * The current value is null, so the label is never highlighted. A numeric keyboard is requested,
 * but the text is not checked here; that is left to the two callbacks.
 */
@Composable
fun NodeNumber(
    nodeNumber: String,
    onNodeNumberChanged: (TextFieldValue) -> Unit,
    onNodeNumberDone: () -> Unit,
    deviceUnlocked: Boolean,
    onNodeNumberClicked: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.node_number), null, nodeNumber, R.string.node_number_placeholder,
    onNodeNumberChanged, onNodeNumberDone, deviceUnlocked, onNodeNumberClicked, KeyboardType.Number,
)

/**
 * This row has a text keyboard, no placeholder and a null current value, so an edited name is
 * never highlighted.
 */
@Composable
fun DeviceName(
    deviceName: String,
    onDeviceNameChanged: (TextFieldValue) -> Unit,
    onDeviceNameDone: () -> Unit,
    deviceUnlocked: Boolean,
    onDeviceNameClicked: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.device_name), null, deviceName, null,
    onDeviceNameChanged, onDeviceNameDone, deviceUnlocked, onDeviceNameClicked,
)

// With the Bihl+Wiedemann format the designator is built from the node number and the device
// name, so it is edited through those two rows and only shown here.
@Composable
fun DeviceDesignator(
    useBihlWiedemannDeviceDesignatorToggleable: Boolean,
    currentDeviceDesignator: String?,
    deviceDesignator: String,
    onDeviceDesignatorChange: (TextFieldValue) -> Unit,
    onDeviceDesignatorDone: () -> Unit,
    deviceUnlocked: Boolean,
    onDeviceDesignatorClicked: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.device_designator), currentDeviceDesignator, deviceDesignator, null,
    onDeviceDesignatorChange, onDeviceDesignatorDone, deviceUnlocked, onDeviceDesignatorClicked,
    readOnly = useBihlWiedemannDeviceDesignatorToggleable,
)

/**
 * The label turns green once pendingValue differs from a non-null device value. The keyboard's
 * Done action calls onConfirm.
 */
@Composable
fun ApplicationSpecificTag(
    value: String?,
    pendingValue: String,
    onValueChange: (TextFieldValue) -> Unit,
    onConfirm: () -> Unit,
    isDeviceUnlocked: Boolean,
    onClick: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.application_specific_tag), value, pendingValue, null,
    onValueChange, onConfirm, isDeviceUnlocked, onClick,
)

/**
 * A null new value shows the switch as off, while the label compares that null against the current
 * value.
 */
@Composable
fun IsPriorityNode(
    currentIsPriorityNode: Boolean?,
    newIsPriorityNode: Boolean?,
    deviceUnlocked: Boolean,
    onIsPriorityNodeClicked: () -> Unit,
    onIsPriorityNodeChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.priority_node), currentIsPriorityNode, newIsPriorityNode, deviceUnlocked,
    onIsPriorityNodeClicked, onIsPriorityNodeChanged,
)

/**
 * This row uses a numeric keyboard and a placeholder that shows while the pending text is empty.
 * It is highlighted when the pending text differs from a non-null device text.
 */
@Composable
fun ProcessDataWatchdog(
    processDataWatchdog: String?,
    newProcessDataWatchdog: String,
    onProcessDataWatchdogChanged: (TextFieldValue) -> Unit,
    onProcessDataWatchdogDone: () -> Unit,
    deviceUnlocked: Boolean,
    onProcessDataWatchdogClicked: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.process_data_watchdog), processDataWatchdog, newProcessDataWatchdog,
    R.string.process_data_watchdog_placeholder, onProcessDataWatchdogChanged, onProcessDataWatchdogDone,
    deviceUnlocked, onProcessDataWatchdogClicked, KeyboardType.Number,
)

/**
 * Works like the watchdog row: a numeric keyboard, a placeholder, and highlighting against the
 * device value when that value is known.
 */
@Composable
fun EnergySavingGroup(
    energySavingGroup: String?,
    newEnergySavingGroup: String,
    onEnergySavingGroupChanged: (TextFieldValue) -> Unit,
    onEnergySavingGroupDone: () -> Unit,
    deviceUnlocked: Boolean,
    onEnergySavingGroupClicked: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.energy_saving_group_singleline), energySavingGroup, newEnergySavingGroup,
    R.string.energy_saving_group_placeholder, onEnergySavingGroupChanged, onEnergySavingGroupDone,
    deviceUnlocked, onEnergySavingGroupClicked, KeyboardType.Number,
)

/**
 * profileId is passed as both value and pending, so this row is never highlighted. It only
 * displays the value and reports clicks.
 */
@Composable
fun ProfileID(profileId: String?, deviceUnlocked: Boolean, onProfileIdClicked: () -> Unit) =
    ValueSettingRow(stringResource(R.string.profile_id), profileId, profileId, deviceUnlocked, onProfileIdClicked)

/**
 * The switch shows the pending value, and the label compares it against the device value.
 */
@Composable
fun EnableFailSafeParameters(
    enableFailSafeParameters: Boolean?,
    pendingEnableFailSafeParameters: Boolean?,
    isDeviceUnlocked: Boolean,
    onClick: () -> Unit,
    onChange: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.enable_fail_safe_parameters), enableFailSafeParameters,
    pendingEnableFailSafeParameters, isDeviceUnlocked, onClick, onChange,
)

/**
 * The chips appear left to right in the order OFF, ON, HOLD. outputName is used as the label
 * exactly as given, not looked up as a resource.
 */
@Composable
fun OutputFailSafe(
    outputName: String,
    currentOutputFailSafeState: OutputFailSafeState?,
    newOutputFailSafeState: OutputFailSafeState?,
    deviceUnlocked: Boolean,
    onOutputFailSafeClicked: () -> Unit,
    onOutputFailSafeChanged: (OutputFailSafeState) -> Unit,
) = OptionSettingRow(
    outputName,
    listOf(
        OutputFailSafeState.OFF to R.string.fail_off,
        OutputFailSafeState.ON to R.string.fail_on,
        OutputFailSafeState.HOLD to R.string.hold_last,
    ),
    currentOutputFailSafeState, newOutputFailSafeState, deviceUnlocked, onOutputFailSafeClicked,
    onOutputFailSafeChanged,
)

/**
 * The chips appear in the order LOCKED, UNLOCKED, HOLD. HOLD shares the hold_last label with the
 * other fail-safe rows.
 */
@Composable
fun WirelessLinkControlFailSafe(
    currentWirelessLinkControlFailSafeState: WirelessLinkControlFailSafeState?,
    newWirelessLinkControlFailSafeState: WirelessLinkControlFailSafeState?,
    deviceUnlocked: Boolean,
    onWirelessLinkControlFailSafeClicked: () -> Unit,
    onWirelessLinkControlFailSafeChanged: (WirelessLinkControlFailSafeState) -> Unit,
) = OptionSettingRow(
    stringResource(R.string.wireless_link_control_fail_safe),
    listOf(
        WirelessLinkControlFailSafeState.LOCKED to R.string.locked,
        WirelessLinkControlFailSafeState.UNLOCKED to R.string.unlocked,
        WirelessLinkControlFailSafeState.HOLD to R.string.hold_last,
    ),
    currentWirelessLinkControlFailSafeState, newWirelessLinkControlFailSafeState, deviceUnlocked,
    onWirelessLinkControlFailSafeClicked, onWirelessLinkControlFailSafeChanged,
)

/**
 * This row uses the same OFF, ON, HOLD order and labels as OutputFailSafe, but with the radio
 * fail-safe enum.
 */
@Composable
fun WirelessLinkRadioFailSafe(
    currentWirelessLinkRadioFailSafeState: WirelessLinkRadioFailSafeState?,
    newWirelessLinkRadioFailSafeState: WirelessLinkRadioFailSafeState?,
    deviceUnlocked: Boolean,
    onWirelessLinkRadioFailSafeClicked: () -> Unit,
    onWirelessLinkRadioFailSafeChanged: (WirelessLinkRadioFailSafeState) -> Unit,
) = OptionSettingRow(
    stringResource(R.string.wireless_link_radio_fail_safe),
    listOf(
        WirelessLinkRadioFailSafeState.OFF to R.string.fail_off,
        WirelessLinkRadioFailSafeState.ON to R.string.fail_on,
        WirelessLinkRadioFailSafeState.HOLD to R.string.hold_last,
    ),
    currentWirelessLinkRadioFailSafeState, newWirelessLinkRadioFailSafeState, deviceUnlocked,
    onWirelessLinkRadioFailSafeClicked, onWirelessLinkRadioFailSafeChanged,
)

/**
 * This row uses a numeric keyboard with its own placeholder. A null current value means the label
 * never turns green.
 */
@Composable
fun CycleCountAlarmThreshold(
    currentCycleCountAlarmThreshold: String?,
    newCycleCountAlarmThreshold: String,
    onCycleCountAlarmThresholdChanged: (TextFieldValue) -> Unit,
    onCycleCountAlarmThresholdDone: () -> Unit,
    deviceUnlocked: Boolean,
    onCycleCountAlarmThresholdClicked: () -> Unit,
) = TextSettingRow(
    stringResource(R.string.cycle_count_alarm_threshold), currentCycleCountAlarmThreshold,
    newCycleCountAlarmThreshold, R.string.cycle_count_alarm_threshold_placeholder,
    onCycleCountAlarmThresholdChanged, onCycleCountAlarmThresholdDone, deviceUnlocked,
    onCycleCountAlarmThresholdClicked, KeyboardType.Number,
)

/**
 * The threshold text cannot be typed here. onBeyondOpenAlarmPercentClicked is the only way in.
 */
@Composable
fun BeyondOpenAlarmPercent(
    currentBeyondOpenAlarmThreshold: String?,
    newBeyondOpenAlarmThreshold: String?,
    deviceUnlocked: Boolean,
    onBeyondOpenAlarmPercentClicked: () -> Unit,
) = ValueSettingRow(
    stringResource(R.string.beyond_open_alarm_percent), currentBeyondOpenAlarmThreshold,
    newBeyondOpenAlarmThreshold, deviceUnlocked, onBeyondOpenAlarmPercentClicked,
)

/**
 * This is the display row for the closed threshold. Like the open one, it changes only through its
 * click callback.
 */
@Composable
fun BeyondClosedAlarmPercent(
    currentBeyondClosedAlarmThreshold: String?,
    newBeyondClosedAlarmThreshold: String?,
    deviceUnlocked: Boolean,
    onBeyondClosedAlarmPercentClicked: () -> Unit,
) = ValueSettingRow(
    stringResource(R.string.beyond_closed_alarm_percent), currentBeyondClosedAlarmThreshold,
    newBeyondClosedAlarmThreshold, deviceUnlocked, onBeyondClosedAlarmPercentClicked,
)

@Composable
fun StrokeTimeAlarms(
    currentClosedToOpenMinimum: String?,
    pendingChangesClosedToOpenMinimum: String?,
    currentClosedToOpenMaximum: String?,
    pendingChangesClosedToOpenMaximum: String?,
    currentOpenToClosedMinimum: String?,
    pendingChangesOpenToClosedMinimum: String?,
    currentOpenToClosedMaximum: String?,
    pendingChangesOpenToClosedMaximum: String?,
    onClosedToOpenMinimumClicked: () -> Unit,
    onClosedToOpenMaximumClicked: () -> Unit,
    onOpenToClosedMinimumClicked: () -> Unit,
    onOpenToClosedMaximumClicked: () -> Unit,
    deviceUnlocked: Boolean,
) {
    // The four stroke-time rows share one column under a heading. The column turns grey on a
    // locked device, and each ValueSettingRow also applies its own grey.
    Column(modifier = Modifier.fillMaxWidth().conditional(!deviceUnlocked) { background(Gray1) }) {
        // The heading is plain white text and is never highlighted.
        Text(text = stringResource(R.string.stroke_time_alarms), color = White, modifier = Modifier.padding(8.dp))
        // Each of the four rows is highlighted on its own when its pending text differs from the
        // device text.
        ValueSettingRow(
            stringResource(R.string.closed_to_open_minimum), currentClosedToOpenMinimum,
            pendingChangesClosedToOpenMinimum, deviceUnlocked, onClosedToOpenMinimumClicked,
        )
        ValueSettingRow(
            stringResource(R.string.closed_to_open_maximum), currentClosedToOpenMaximum,
            pendingChangesClosedToOpenMaximum, deviceUnlocked, onClosedToOpenMaximumClicked,
        )
        ValueSettingRow(
            stringResource(R.string.open_to_closed_minimum), currentOpenToClosedMinimum,
            pendingChangesOpenToClosedMinimum, deviceUnlocked, onOpenToClosedMinimumClicked,
        )
        ValueSettingRow(
            stringResource(R.string.open_to_closed_maximum), currentOpenToClosedMaximum,
            pendingChangesOpenToClosedMaximum, deviceUnlocked, onOpenToClosedMaximumClicked,
        )
    }
}

/**
 * This toggle and the three alarm toggles below all follow ToggleSettingRow's rule: onClick always
 * runs, and onChange runs only when unlocked.
 */
@Composable
fun FailureToReachClosedAlarm(
    currentFailureToReachClosedAlarm: Boolean?,
    newFailureToReachClosedAlarm: Boolean?,
    deviceUnlocked: Boolean,
    onFailureToReachClosedAlarmClicked: () -> Unit,
    onFailureToReachClosedAlarmChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.failure_to_reach_closed_alarm_enabled), currentFailureToReachClosedAlarm,
    newFailureToReachClosedAlarm, deviceUnlocked, onFailureToReachClosedAlarmClicked,
    onFailureToReachClosedAlarmChanged,
)

/**
 * The label turns green when the pending flag differs from the device flag, including a change
 * from null to a value.
 */
@Composable
fun FailureToReachOpenAlarm(
    currentFailureToReachOpenAlarm: Boolean?,
    newFailureToReachOpenAlarm: Boolean?,
    deviceUnlocked: Boolean,
    onFailureToReachOpenAlarmClicked: () -> Unit,
    onFailureToReachOpenAlarmChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.failure_to_reach_open_alarm_enabled), currentFailureToReachOpenAlarm,
    newFailureToReachOpenAlarm, deviceUnlocked, onFailureToReachOpenAlarmClicked,
    onFailureToReachOpenAlarmChanged,
)

/**
 * A null pending flag shows the switch as off.
 */
@Composable
fun MaximumDeviceTemperatureAlarm(
    currentMaximumDeviceTemperatureAlarm: Boolean?,
    newMaximumDeviceTemperatureAlarm: Boolean?,
    deviceUnlocked: Boolean,
    onMaximumDeviceTemperatureAlarmClicked: () -> Unit,
    onMaximumDeviceTemperatureAlarmChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.maximum_device_temperature_alarm_enabled), currentMaximumDeviceTemperatureAlarm,
    newMaximumDeviceTemperatureAlarm, deviceUnlocked, onMaximumDeviceTemperatureAlarmClicked,
    onMaximumDeviceTemperatureAlarmChanged,
)

/**
 * This row is built the same way as the maximum-temperature row, with its own label and callbacks.
 */
@Composable
fun MinimumDeviceTemperatureAlarm(
    currentMinimumDeviceTemperatureAlarm: Boolean?,
    newMinimumDeviceTemperatureAlarm: Boolean?,
    deviceUnlocked: Boolean,
    onMinimumDeviceTemperatureAlarmClicked: () -> Unit,
    onMinimumDeviceTemperatureAlarmChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    stringResource(R.string.minimum_device_temperature_alarm_enabled), currentMinimumDeviceTemperatureAlarm,
    newMinimumDeviceTemperatureAlarm, deviceUnlocked, onMinimumDeviceTemperatureAlarmClicked,
    onMinimumDeviceTemperatureAlarmChanged,
)

/**
 * outputName is used as the label exactly as given, so the caller decides which output this row
 * names.
 */
@Composable
fun OutputForcedAlarm(
    outputName: String,
    outputForcedAlarm: Boolean?,
    newOutputForcedAlarm: Boolean?,
    deviceUnlocked: Boolean,
    onOutputForcedAlarmClicked: () -> Unit,
    onOutputForcedAlarmChanged: (Boolean) -> Unit,
) = ToggleSettingRow(
    outputName, outputForcedAlarm, newOutputForcedAlarm, deviceUnlocked, onOutputForcedAlarmClicked,
    onOutputForcedAlarmChanged,
)

@Composable
fun PendingChanges(onPendingChangesConfirmed: () -> Unit, onPendingChangesDiscarded: () -> Unit) {
    // The banner holds no state. The caller decides when to show it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Gray2, RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(R.string.there_are_pending_changes), color = White, modifier = Modifier.weight(1f))
        // Reset calls the discard callback, and the filled Apply button calls the confirm
        // callback.
        TextButton(onClick = onPendingChangesDiscarded) { Text(stringResource(R.string.reset)) }
        Button(onClick = onPendingChangesConfirmed) { Text(stringResource(R.string.apply)) }
    }
}

// Pickers: a dialog of digit wheels. Every change and the way it ends (done, disable, cancel or a
// touch outside) goes to the view model, which holds the picker state.

@Composable
private fun PickerDialog(title: String, onCompleted: (PickerCompletionType) -> Unit, wheels: @Composable RowScope.() -> Unit) {
    // A touch outside the dialog or a back press sends DISMISS, which is separate from the Cancel
    // button's CANCEL. Done sends DONE and Disable sends DISABLE, and the dialog does nothing else
    // itself.
    AlertDialog(
        onDismissRequest = { onCompleted(PickerCompletionType.DISMISS) },
        title = { Text(title) },
        text = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = wheels,
            )
        },
        confirmButton = {
            TextButton(onClick = { onCompleted(PickerCompletionType.DONE) }) { Text(stringResource(R.string.done)) }
        },
        dismissButton = {
            TextButton(onClick = { onCompleted(PickerCompletionType.DISABLE) }) { Text(stringResource(R.string.disable)) }
            TextButton(onClick = { onCompleted(PickerCompletionType.CANCEL) }) { Text(stringResource(R.string.cancel)) }
        },
    )
}

// One wheel: the arrows step through the possible values, wrapping round at either end.
@Composable
private fun PickerWheel(value: Int, values: List<Int>, onValueChange: (Int) -> Unit, label: (Int) -> String = { "$it" }) {
    // A value missing from the list makes indexOf return -1, which is coerced to 0, so the wheel
    // shows the first value. The list must not be empty, because values[index] needs an element.
    val index = values.indexOf(value).coerceAtLeast(0)
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The up arrow steps to the next value and wraps around. With values 0..9 at index 9,
        // (9+1)%10 gives index 0.
        TextButton(onClick = { onValueChange(values[(index + 1) % values.size]) }) { Text("▲") }
        // By default the label is the plain number, and callers can pass their own transform.
        Text(text = label(values[index]), fontSize = 24.sp)
        // Adding the size before subtracting keeps the result non-negative. At index 0 with 10
        // values, (0+10-1)%10 gives index 9.
        TextButton(onClick = { onValueChange(values[(index + values.size - 1) % values.size]) }) { Text("▼") }
    }
}

@Composable
fun BeyondOpenAlarmPercentPicker(
    state: BeyondOpenAlarmPickerState,
    onStateChanged: (Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) {
    // Nothing is drawn while isShowing is false. The single wheel uses the state's own label
    // transform.
    if (state.isShowing) PickerDialog(stringResource(R.string.beyond_open_alarm_percent), onCompleted) {
        PickerWheel(state.selected, state.possibleValues, onStateChanged, state.labelTransform)
    }
}

@Composable
fun BeyondClosedAlarmPercentPicker(
    state: BeyondClosedAlarmPickerState,
    onStateChanged: (Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) {
    // This picker mirrors the open picker: one wheel, the state's label transform, and nothing
    // drawn while it is hidden.
    if (state.isShowing) PickerDialog(stringResource(R.string.beyond_closed_alarm_percent), onCompleted) {
        PickerWheel(state.selected, state.possibleValues, onStateChanged, state.labelTransform)
    }
}

// Digits in the order of StrokeTimeAlarmPickerEntryType: tens of seconds, seconds, tenths and
// hundredths of a second, each with its possible values.
@Composable
private fun StrokeTimeAlarmPicker(
    isShowing: Boolean,
    @StringRes title: Int,
    digits: List<Pair<Int, List<Int>>>,
    onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) {
    // The wheel at index i maps to StrokeTimeAlarmPickerEntryType.entries[i]. The digits list must
    // therefore follow the enum's order and must not be longer than the enum.
    if (isShowing) PickerDialog(stringResource(title), onCompleted) {
        // A decimal point is drawn before the third wheel. With tens 1, seconds 2, tenths 3 and
        // hundredths 4, the dialog reads 12.34 s.
        digits.forEachIndexed { i, (value, values) ->
            if (i == 2) Text(text = ".", fontSize = 24.sp)
            // Each digit wheel uses the default label, which is the plain number.
            PickerWheel(value, values, { onStateChanged(StrokeTimeAlarmPickerEntryType.entries[i], it) })
        }
        // The unit suffix follows the last wheel.
        Text(text = "s", fontSize = 24.sp)
    }
}

/**
 * The digits are passed as tens, seconds, tenths, hundredths, each paired with its list of
 * possible values, matching the order the shared picker expects.
 */
@Composable
fun ClosedToOpenMinimumStrokeTimeAlarmPicker(
    state: ClosedToOpenMinimumStrokeTimeAlarmPickerState,
    onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) = StrokeTimeAlarmPicker(
    state.isShowing, R.string.closed_to_open_minimum,
    listOf(state.tens to state.possibleTens, state.seconds to state.possibleSeconds,
        state.tenths to state.possibleTenths, state.hundredths to state.possibleHundredths),
    onStateChanged, onCompleted,
)

/**
 * This picker follows the same digit order as the minimum picker, with a different title and state
 * type.
 */
@Composable
fun ClosedToOpenMaximumStrokeTimeAlarmPicker(
    state: ClosedToOpenMaximumStrokeTimeAlarmPickerState,
    onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) = StrokeTimeAlarmPicker(
    state.isShowing, R.string.closed_to_open_maximum,
    listOf(state.tens to state.possibleTens, state.seconds to state.possibleSeconds,
        state.tenths to state.possibleTenths, state.hundredths to state.possibleHundredths),
    onStateChanged, onCompleted,
)

/**
 * This picker uses the same four-digit layout for the open-to-closed minimum.
 */
@Composable
fun OpenToClosedMinimumStrokeTimeAlarmPicker(
    state: OpenToClosedMinimumStrokeTimeAlarmPickerState,
    onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) = StrokeTimeAlarmPicker(
    state.isShowing, R.string.open_to_closed_minimum,
    listOf(state.tens to state.possibleTens, state.seconds to state.possibleSeconds,
        state.tenths to state.possibleTenths, state.hundredths to state.possibleHundredths),
    onStateChanged, onCompleted,
)

/**
 * This picker uses the same four-digit layout for the open-to-closed maximum. Changes and
 * completion go straight to the callers.
 */
@Composable
fun OpenToClosedMaximumStrokeTimeAlarmPicker(
    state: OpenToClosedMaximumStrokeTimeAlarmPickerState,
    onStateChanged: (StrokeTimeAlarmPickerEntryType, Int) -> Unit,
    onCompleted: (PickerCompletionType) -> Unit,
) = StrokeTimeAlarmPicker(
    state.isShowing, R.string.open_to_closed_maximum,
    listOf(state.tens to state.possibleTens, state.seconds to state.possibleSeconds,
        state.tenths to state.possibleTenths, state.hundredths to state.possibleHundredths),
    onStateChanged, onCompleted,
)
