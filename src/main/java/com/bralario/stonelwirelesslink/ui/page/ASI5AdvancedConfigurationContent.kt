/*
 * Lays out the ASI-5 advanced configuration screen as a scrolling column of setting rows above a
 * pending-changes banner fixed at the bottom. Most rows receive the value read from the valve
 * (valveState) next to the edited value, which is either pendingState or one of the string
 * parameters. Each row forwards its clicks, edits and done actions to
 * AdvancedConfigurationViewModel. Apart from the scroll position, no state is held here. Every row
 * is passed viewModel.isDeviceUnlocked, and the banner's visibility is recomputed on each
 * recomposition by comparing the two states field by field.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel
import com.bralario.stonelwirelesslink.ui.component.common.BeyondClosedAlarmPercent
import com.bralario.stonelwirelesslink.ui.component.common.BeyondOpenAlarmPercent
import com.bralario.stonelwirelesslink.ui.component.common.CycleCountAlarmThreshold
import com.bralario.stonelwirelesslink.ui.component.common.DeviceDesignator
import com.bralario.stonelwirelesslink.ui.component.common.DeviceName
import com.bralario.stonelwirelesslink.ui.component.common.EnergySavingGroup
import com.bralario.stonelwirelesslink.ui.component.common.FailureToReachClosedAlarm
import com.bralario.stonelwirelesslink.ui.component.common.FailureToReachOpenAlarm
import com.bralario.stonelwirelesslink.ui.component.common.IsPriorityNode
import com.bralario.stonelwirelesslink.ui.component.common.MaximumDeviceTemperatureAlarm
import com.bralario.stonelwirelesslink.ui.component.common.MinimumDeviceTemperatureAlarm
import com.bralario.stonelwirelesslink.ui.component.common.NodeNumber
import com.bralario.stonelwirelesslink.ui.component.common.OutputFailSafe
import com.bralario.stonelwirelesslink.ui.component.common.OutputForcedAlarm
import com.bralario.stonelwirelesslink.ui.component.common.PendingChanges
import com.bralario.stonelwirelesslink.ui.component.common.ProcessDataWatchdog
import com.bralario.stonelwirelesslink.ui.component.common.ProfileID
import com.bralario.stonelwirelesslink.ui.component.common.StrokeTimeAlarms
import com.bralario.stonelwirelesslink.ui.component.common.UseBihlWiedemannNodeNumberFormat
import com.bralario.stonelwirelesslink.ui.component.common.WirelessLinkControlFailSafe
import com.bralario.stonelwirelesslink.ui.component.common.WirelessLinkRadioFailSafe

// Advanced configuration content for ASI-5 valves: the Bihl Wiedemann format switch,
// the node and device fields, the alarm and fail-safe rows, and the pending-changes
// banner that appears when the edited values differ from the valve state.

@Composable
fun ASI5AdvancedConfigurationContent(
    valveState: ValveState,
    pendingState: ValveState,
    viewModel: AdvancedConfigurationViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    usingBihlWiedemann: Boolean,
    nodeNumber: String,
    deviceName: String,
    deviceDesignator: String,
    processDataWatchdog: String,
    energySavingGroup: String,
    cycleCountAlarmThreshold: String
) {
    // The outer column splits the screen height between the scrolling list and the banner below
    // it. The 16 dp padding applies to both, so the banner lines up with the rows above.
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives this list only the height left after the banner is measured, so the
        // banner stays in view while the list scrolls. Without the weight, the list could take the
        // full height and leave no room for the banner. The remembered scroll state keeps the
        // position across recompositions, and rows are spaced 8 dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The switch takes its value from the usingBihlWiedemann parameter, not from
            // valveState, so the caller owns it. The click and the change arrive through separate
            // callbacks, and both are passed straight to the view model.
            UseBihlWiedemannNodeNumberFormat(
                useBihlWiedemannToggleable = usingBihlWiedemann,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onUseBihlWiedemannNodeNumberFormatClicked = { viewModel.onUseBihlWiedemannNodeNumberFormatClicked() },
                onUseBihlWiedemannNodeNumberFormatChanged = { viewModel.onUseBihlWiedemannNodeNumberFormatChanged(it) }
            )

            // Node number and device name are shown only while usingBihlWiedemann is true. Each
            // transition combines a slide, a size change and a fade, so the rows below move
            // smoothly instead of jumping. The slide uses the default offset, unlike the banner
            // further down.
            AnimatedVisibility(
                visible = usingBihlWiedemann,
                enter = slideInVertically().plus(
                    expandVertically()
                ).plus(
                    fadeIn()
                ),
                exit = slideOutVertically().plus(
                    shrinkVertically()
                ).plus(
                    fadeOut()
                )
            ) {
                // AnimatedVisibility stacks several children on top of each other. This column is
                // what places the two rows one above the other, 8 dp apart.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The text comes from the nodeNumber parameter, and each edit is sent to
                    // onNodeNumberChanged. On done, the view model is told first. Then the
                    // keyboard is hidden if a controller exists, since it may be null, and focus
                    // is cleared to end the edit. Every text row below repeats this done sequence.
                    NodeNumber(
                        nodeNumber = nodeNumber,
                        onNodeNumberChanged = { viewModel.onNodeNumberChanged(it) },
                        onNodeNumberDone = {
                            viewModel.onNodeNumberDone()
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        },
                        deviceUnlocked = viewModel.isDeviceUnlocked,
                        onNodeNumberClicked = { viewModel.onNodeNumberClicked() }
                    )
                    // Follows the node number pattern. Neither this row nor the node number row
                    // has a pendingState value, and neither is part of the pendingChangesPresent
                    // comparison.
                    DeviceName(
                        deviceName = deviceName,
                        onDeviceNameChanged = { viewModel.onDeviceNameChanged(it) },
                        onDeviceNameDone = {
                            viewModel.onDeviceNameDone()
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        },
                        deviceUnlocked = viewModel.isDeviceUnlocked,
                        onDeviceNameClicked = { viewModel.onDeviceNameClicked() }
                    )
                }
            }

            // Unlike the two rows above, this row is always shown and receives the
            // usingBihlWiedemann flag instead. It gets the stored designator from valveState and
            // the typed text from the deviceDesignator parameter, so both values are available to
            // it.
            DeviceDesignator(
                useBihlWiedemannDeviceDesignatorToggleable = usingBihlWiedemann,
                currentDeviceDesignator = valveState.deviceDesignator,
                deviceDesignator = deviceDesignator,
                onDeviceDesignatorChange = { viewModel.onDeviceDesignatorChanged(it) },
                onDeviceDesignatorDone = {
                    viewModel.onDeviceDesignatorDone()
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onDeviceDesignatorClicked = { viewModel.onDeviceDesignatorClicked() }
            )
            // Both values are read through config with safe calls, so either may be null when a
            // state has no config. This row has click and change callbacks but no done action.
            IsPriorityNode(
                currentIsPriorityNode = valveState.config?.isPriorityNode,
                newIsPriorityNode = pendingState.config?.isPriorityNode,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onIsPriorityNodeClicked = { viewModel.onIsPriorityNodeClicked() },
                onIsPriorityNodeChanged = { viewModel.onIsPriorityNodeChanged(it) }
            )
            // The stored value comes from valveState.config, but the edited value is the
            // processDataWatchdog string, not pendingState. The banner compares
            // pendingState.config instead, so typing shows the banner only once the edit is
            // reflected in pendingState.
            ProcessDataWatchdog(
                processDataWatchdog = valveState.config?.processDataWatchdog,
                newProcessDataWatchdog = processDataWatchdog,
                onProcessDataWatchdogChanged = { viewModel.onProcessDataWatchdogChanged(it) },
                onProcessDataWatchdogDone = {
                    viewModel.onProcessDataWatchdogDone()
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onProcessDataWatchdogClicked = { viewModel.onProcessDataWatchdogClicked() }
            )
            // Uses the same split as the watchdog row: the stored value comes from
            // valveState.config, the typed text from the energySavingGroup parameter, and the
            // banner test uses pendingState.config.
            EnergySavingGroup(
                energySavingGroup = valveState.config?.energySavingGroup,
                newEnergySavingGroup = energySavingGroup,
                onEnergySavingGroupChanged = { viewModel.onEnergySavingGroupChanged(it) },
                onEnergySavingGroupDone = {
                    viewModel.onEnergySavingGroupDone()
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onEnergySavingGroupClicked = { viewModel.onEnergySavingGroupClicked() }
            )
            // Profile ID is read from valveState only. It has a click callback but no change
            // callback, and it takes no part in the pending-changes comparison.
            ProfileID(
                profileId = valveState.config?.profileID,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onProfileIdClicked = { viewModel.onProfileIDClicked() }
            )
            // Both outputs share one composable. Only the label resource, the ASI-5 state fields
            // and the callbacks differ between the two rows. stringResource resolves the label for
            // the current configuration on each composition.
            OutputFailSafe(
                outputName = stringResource(R.string.output_1_fail_safe),
                currentOutputFailSafeState = valveState.asi5OutputOneFailSafeState,
                newOutputFailSafeState = pendingState.asi5OutputOneFailSafeState,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onOutputFailSafeClicked = { viewModel.onOutputOneFailSafeClicked() },
                onOutputFailSafeChanged = { viewModel.onASI5OutputOneFailSafeChanged(it) }
            )
            // Mirrors the output 1 row. Swapping a field or callback between the two rows would
            // edit one output while showing the other output's label.
            OutputFailSafe(
                outputName = stringResource(R.string.output_2_fail_safe),
                currentOutputFailSafeState = valveState.asi5OutputTwoFailSafeState,
                newOutputFailSafeState = pendingState.asi5OutputTwoFailSafeState,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onOutputFailSafeClicked = { viewModel.onOutputTwoFailSafeClicked() },
                onOutputFailSafeChanged = { viewModel.onASI5OutputTwoFailSafeChanged(it) }
            )
            // Control and radio fail-safe are separate rows with separate ASI-5 fields. Each shows
            // its current value against its pending value and changes through its own view model
            // handler.
            WirelessLinkControlFailSafe(
                currentWirelessLinkControlFailSafeState = valveState.asi5WirelessLinkControlFailSafeState,
                newWirelessLinkControlFailSafeState = pendingState.asi5WirelessLinkControlFailSafeState,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onWirelessLinkControlFailSafeClicked = { viewModel.onWirelessLinkControlFailSafeClicked() },
                onWirelessLinkControlFailSafeChanged = { viewModel.onASI5WirelessLinkControlFailSafeStateChanged(it) }
            )
            WirelessLinkRadioFailSafe(
                currentWirelessLinkRadioFailSafeState = valveState.asi5WirelessLinkRadioFailSafeState,
                newWirelessLinkRadioFailSafeState = pendingState.asi5WirelessLinkRadioFailSafeState,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onWirelessLinkRadioFailSafeClicked = { viewModel.onWirelessLinkRadioFailSafeClicked() },
                onWirelessLinkRadioFailSafeChanged = { viewModel.onASI5WirelessLinkRadioFailSafeStateChanged(it) }
            )
            // This is a typed field. The stored threshold comes from valveState and the edit from
            // the cycleCountAlarmThreshold string, followed by the usual done sequence. The banner
            // compares against pendingState.cycleCountAlarmThreshold, not against the string.
            CycleCountAlarmThreshold(
                currentCycleCountAlarmThreshold = valveState.cycleCountAlarmThreshold,
                newCycleCountAlarmThreshold = cycleCountAlarmThreshold,
                onCycleCountAlarmThresholdChanged = { viewModel.onCycleCountAlarmThresholdChanged(it) },
                onCycleCountAlarmThresholdDone = {
                    viewModel.onCycleCountAlarmThresholdDone()
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onCycleCountAlarmThresholdClicked = { viewModel.onCycleCountAlarmThresholdClicked() }
            )
            // The beyond-open row and the beyond-closed row each get a current and a pending
            // value, but only a click callback and no change callback.
            BeyondOpenAlarmPercent(
                currentBeyondOpenAlarmThreshold = valveState.beyondOpenAlarmPercent,
                newBeyondOpenAlarmThreshold = pendingState.beyondOpenAlarmPercent,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onBeyondOpenAlarmPercentClicked = { viewModel.onBeyondOpenAlarmPercentClicked() }
            )
            BeyondClosedAlarmPercent(
                currentBeyondClosedAlarmThreshold = valveState.beyondClosedAlarmPercent,
                newBeyondClosedAlarmThreshold = pendingState.beyondClosedAlarmPercent,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onBeyondClosedAlarmPercentClicked = { viewModel.onBeyondClosedAlarmPercentClicked() }
            )
            // All four stroke-time limits go into one composable, each as a current and pending
            // pair. There is one click callback per limit and no change callback. The order is
            // closed-to-open minimum and maximum, then open-to-closed minimum and maximum, and the
            // banner compares each of the four separately.
            StrokeTimeAlarms(
                currentClosedToOpenMinimum = valveState.closedToOpenMinimum,
                pendingChangesClosedToOpenMinimum = pendingState.closedToOpenMinimum,
                currentClosedToOpenMaximum = valveState.closedToOpenMaximum,
                pendingChangesClosedToOpenMaximum = pendingState.closedToOpenMaximum,
                currentOpenToClosedMinimum = valveState.openToClosedMinimum,
                pendingChangesOpenToClosedMinimum = pendingState.openToClosedMinimum,
                currentOpenToClosedMaximum = valveState.openToClosedMaximum,
                pendingChangesOpenToClosedMaximum = pendingState.openToClosedMaximum,
                onClosedToOpenMinimumClicked = { viewModel.onClosedToOpenMinimumClicked() },
                onClosedToOpenMaximumClicked = { viewModel.onClosedToOpenMaximumClicked() },
                onOpenToClosedMinimumClicked = { viewModel.onOpenToClosedMinimumClicked() },
                onOpenToClosedMaximumClicked = { viewModel.onOpenToClosedMaximumClicked() },
                deviceUnlocked = viewModel.isDeviceUnlocked
            )
            // The failure-to-reach rows and the temperature alarm rows below all follow one shape:
            // the current value from valveState, the new value from pendingState, and separate
            // click and change callbacks.
            FailureToReachClosedAlarm(
                currentFailureToReachClosedAlarm = valveState.failureToReachClosedAlarm,
                newFailureToReachClosedAlarm = pendingState.failureToReachClosedAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onFailureToReachClosedAlarmClicked = { viewModel.onFailureToReachClosedAlarmClicked() },
                onFailureToReachClosedAlarmChanged = { viewModel.onFailureToReachClosedAlarmChanged(it) }
            )
            FailureToReachOpenAlarm(
                currentFailureToReachOpenAlarm = valveState.failureToReachOpenAlarm,
                newFailureToReachOpenAlarm = pendingState.failureToReachOpenAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onFailureToReachOpenAlarmClicked = { viewModel.onFailureToReachOpenAlarmClicked() },
                onFailureToReachOpenAlarmChanged = { viewModel.onFailureToReachOpenAlarmChanged(it) }
            )
            MaximumDeviceTemperatureAlarm(
                currentMaximumDeviceTemperatureAlarm = valveState.maximumDeviceTemperatureAlarm,
                newMaximumDeviceTemperatureAlarm = pendingState.maximumDeviceTemperatureAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onMaximumDeviceTemperatureAlarmClicked = { viewModel.onMaximumDeviceTemperatureAlarmClicked() },
                onMaximumDeviceTemperatureAlarmChanged = { viewModel.onMaximumDeviceTemperatureAlarmChanged(it) }
            )
            MinimumDeviceTemperatureAlarm(
                currentMinimumDeviceTemperatureAlarm = valveState.minimumDeviceTemperatureAlarm,
                newMinimumDeviceTemperatureAlarm = pendingState.minimumDeviceTemperatureAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onMinimumDeviceTemperatureAlarmClicked = { viewModel.onMinimumDeviceTemperatureAlarmClicked() },
                onMinimumDeviceTemperatureAlarmChanged = { viewModel.onMinimumDeviceTemperatureAlarmChanged(it) }
            )
            // Forced alarms reuse one composable for both outputs, with different labels, fields
            // and callbacks, as the fail-safe rows above do.
            OutputForcedAlarm(
                outputName = stringResource(R.string.output_1_forced_alarm_enabled),
                outputForcedAlarm = valveState.outputOneForcedAlarm,
                newOutputForcedAlarm = pendingState.outputOneForcedAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onOutputForcedAlarmClicked = { viewModel.onOutputOneForcedAlarmClicked() },
                onOutputForcedAlarmChanged = { viewModel.onOutputOneForcedAlarmChanged(it) }
            )
            OutputForcedAlarm(
                outputName = stringResource(R.string.output_2_forced_alarm_enabled),
                outputForcedAlarm = valveState.outputTwoForcedAlarm,
                newOutputForcedAlarm = pendingState.outputTwoForcedAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onOutputForcedAlarmClicked = { viewModel.onOutputTwoForcedAlarmClicked() },
                onOutputForcedAlarmChanged = { viewModel.onOutputTwoForcedAlarmChanged(it) }
            )
        }
        // A difference in any listed field shows the banner. With safe calls, a missing config on
        // both sides compares as equal, because null equals null. A config present on only one
        // side counts as a change only when its value there is not null. For example, an
        // isPriorityNode of false in valveState and true in pendingState makes this true. Node
        // number, device name, profile ID and the format switch are not compared, so a new row
        // needs its own term here before it can trigger the banner.
        val pendingChangesPresent: Boolean = valveState.deviceDesignator != pendingState.deviceDesignator
                || valveState.config?.isPriorityNode != pendingState.config?.isPriorityNode
                || valveState.config?.processDataWatchdog != pendingState.config?.processDataWatchdog
                || valveState.config?.energySavingGroup != pendingState.config?.energySavingGroup
                || valveState.asi5OutputOneFailSafeState != pendingState.asi5OutputOneFailSafeState
                || valveState.asi5OutputTwoFailSafeState != pendingState.asi5OutputTwoFailSafeState
                || valveState.asi5WirelessLinkControlFailSafeState != pendingState.asi5WirelessLinkControlFailSafeState
                || valveState.asi5WirelessLinkRadioFailSafeState != pendingState.asi5WirelessLinkRadioFailSafeState
                || valveState.cycleCountAlarmThreshold != pendingState.cycleCountAlarmThreshold
                || valveState.beyondOpenAlarmPercent != pendingState.beyondOpenAlarmPercent
                || valveState.beyondClosedAlarmPercent != pendingState.beyondClosedAlarmPercent
                || valveState.closedToOpenMinimum != pendingState.closedToOpenMinimum
                || valveState.closedToOpenMaximum != pendingState.closedToOpenMaximum
                || valveState.openToClosedMinimum != pendingState.openToClosedMinimum
                || valveState.openToClosedMaximum != pendingState.openToClosedMaximum
                || valveState.failureToReachClosedAlarm != pendingState.failureToReachClosedAlarm
                || valveState.failureToReachOpenAlarm != pendingState.failureToReachOpenAlarm
                || valveState.maximumDeviceTemperatureAlarm != pendingState.maximumDeviceTemperatureAlarm
                || valveState.minimumDeviceTemperatureAlarm != pendingState.minimumDeviceTemperatureAlarm
                || valveState.outputOneForcedAlarm != pendingState.outputOneForcedAlarm
                || valveState.outputTwoForcedAlarm != pendingState.outputTwoForcedAlarm
        // The banner slides in from below by its own full height, so a 60 dp banner starts 60 dp
        // under its final place, and it leaves the same way. Combined with the expand and shrink,
        // the weighted list above gives up and regains that space gradually rather than in one
        // step.
        AnimatedVisibility(
            visible = pendingChangesPresent,
            enter = slideInVertically(
                initialOffsetY = { it }
            ).plus(
                expandVertically()
            ).plus(
                fadeIn()
            ),
            exit = slideOutVertically(
                targetOffsetY = { it }
            ).plus(
                shrinkVertically()
            ).plus(
                fadeOut()
            )
        ) {
            // Confirm and discard go straight to the view model, and nothing here resets
            // pendingState. The banner therefore hides only once the two states compare equal
            // again.
            PendingChanges(
                onPendingChangesConfirmed = { viewModel.onPendingChangesApplied() },
                onPendingChangesDiscarded = { viewModel.onPendingChangesCanceled() }
            )
        }
    }
}
