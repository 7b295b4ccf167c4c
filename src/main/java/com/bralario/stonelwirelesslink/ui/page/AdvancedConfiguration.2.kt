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
import com.bralario.stonelwirelesslink.ui.component.common.ApplicationSpecificTag
import com.bralario.stonelwirelesslink.ui.component.common.BeyondClosedAlarmPercent
import com.bralario.stonelwirelesslink.ui.component.common.BeyondOpenAlarmPercent
import com.bralario.stonelwirelesslink.ui.component.common.CycleCountAlarmThreshold
import com.bralario.stonelwirelesslink.ui.component.common.EnableFailSafeParameters
import com.bralario.stonelwirelesslink.ui.component.common.FailureToReachClosedAlarm
import com.bralario.stonelwirelesslink.ui.component.common.FailureToReachOpenAlarm
import com.bralario.stonelwirelesslink.ui.component.common.MaximumDeviceTemperatureAlarm
import com.bralario.stonelwirelesslink.ui.component.common.MinimumDeviceTemperatureAlarm
import com.bralario.stonelwirelesslink.ui.component.common.OutputFailSafe
import com.bralario.stonelwirelesslink.ui.component.common.OutputForcedAlarm
import com.bralario.stonelwirelesslink.ui.component.common.PendingChanges
import com.bralario.stonelwirelesslink.ui.component.common.StrokeTimeAlarms
import com.bralario.stonelwirelesslink.ui.component.common.WirelessLinkControlFailSafe
import com.bralario.stonelwirelesslink.ui.component.common.WirelessLinkRadioFailSafe

// IO-Link advanced configuration content: the scrolling list of alarm and
// fail-safe settings and the pending-changes banner.
@Composable
fun IOLinkAdvancedConfigurationContent(
    valveState: ValveState,
    pendingState: ValveState,
    viewModel: AdvancedConfigurationViewModel,
    controller: SoftwareKeyboardController?,
    focusManager: FocusManager,
    deviceDesignator: String,
    cycleCountAlarmThreshold: String
) {
    // The outer column holds the scrolling list and the banner, with 16dp padding around both.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)) {
        // The weight makes this list fill only the height left over after the pending-changes
        // banner. The list scrolls inside that space, so the banner stays pinned at the bottom
        // instead of being pushed below the scroll content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The pending text comes from the deviceDesignator parameter, not from pendingState.
            // The banner check below compares pendingState.deviceDesignator, so text that is only
            // typed here does not count as a change there. On confirm, the keyboard is hidden and
            // focus cleared after the view model is told the edit is done.
            ApplicationSpecificTag(
                value = valveState.deviceDesignator,
                pendingValue = deviceDesignator,
                onValueChange = {
                    viewModel.onApplicationSpecificTagChanged(it)
                },
                onConfirm = {
                    viewModel.onApplicationSpecificTagDone()
                    controller?.hide()
                    focusManager.clearFocus()
                },
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = { viewModel.onApplicationSpecificTagClicked() }
            )

            // The switch shows both the device value and the pending value. Its pending value also
            // controls whether the fail-safe rows below are shown.
            EnableFailSafeParameters(
                enableFailSafeParameters = valveState.enableFailSafeParameters,
                pendingEnableFailSafeParameters = pendingState.enableFailSafeParameters,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = { viewModel.onEnableFailSafeParametersClicked() },
                onChange = {
                    viewModel.onEnableFailSafeParametersChanged(it)
                }
            )

            // Visibility follows the pending value, not the device value, so toggling fail-safe on
            // or off shows or hides these rows at once, before anything is confirmed. A null
            // pending value counts as false and keeps the rows hidden.
            AnimatedVisibility(
                visible = pendingState.enableFailSafeParameters ?: false,
                enter = slideInVertically() + expandVertically() + fadeIn(),
                exit = slideOutVertically() + shrinkVertically() + fadeOut()
            ) {
                // AnimatedVisibility stacks its children on top of each other, so the rows need
                // their own Column. The outer spacing treats this whole block as one child, so the
                // 8dp spacing is repeated here.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutputFailSafe(
                        label = stringResource(id = R.string.output_1_fail_safe),
                        value = valveState.ioLinkOutputOneFailSafeState,
                        pendingValue = pendingState.ioLinkOutputOneFailSafeState,
                        isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                        onClick = {
                            viewModel.onOutputOneFailSafeClicked()
                        },
                        onChange = {
                            viewModel.onOutputOneFailSafeChanged(it)
                        }
                    )

                    // The second output fail-safe row is only shown when isAxiom() is true. The
                    // banner below still compares the output-two fields on every device, so a
                    // difference there shows the banner even when this row is hidden.
                    if (valveState.isAxiom()) {
                        OutputFailSafe(
                            label = stringResource(id = R.string.output_2_fail_safe),
                            value = valveState.ioLinkOutputTwoFailSafeState,
                            pendingValue = pendingState.ioLinkOutputTwoFailSafeState,
                            isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                            onClick = {
                                viewModel.onOutputTwoFailSafeClicked()
                            },
                            onChange = {
                                viewModel.onOutputTwoFailSafeChanged(it)
                            }
                        )
                    }

                    // The wireless link control and radio fail-safe rows are shown for every
                    // device type, whenever fail-safe parameters are enabled in the pending state.
                    WirelessLinkControlFailSafe(
                        value = valveState.ioLinkWirelessLinkControlFailSafeState,
                        pendingValue = pendingState.ioLinkWirelessLinkControlFailSafeState,
                        isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                        onClick = {
                            viewModel.onWirelessLinkControlFailSafeClicked()
                        },
                        onChange = {
                            viewModel.onWirelessLinkControlFailSafeChanged(it)
                        }
                    )

                    WirelessLinkRadioFailSafe(
                        value = valveState.ioLinkWirelessLinkRadioFailSafeState,
                        pendingValue = pendingState.ioLinkWirelessLinkRadioFailSafeState,
                        isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                        onClick = {
                            viewModel.onWirelessLinkRadioFailSafeClicked()
                        },
                        onChange = {
                            viewModel.onWirelessLinkRadioFailSafeChanged(it)
                        }
                    )
                }
            }

            // This field uses the same text-field pattern as the tag above: the pending text is
            // the separate string parameter, and the banner compares
            // pendingState.cycleCountAlarmThreshold instead.
            CycleCountAlarmThreshold(
                value = valveState.cycleCountAlarmThreshold,
                pendingValue = cycleCountAlarmThreshold,
                onValueChange = {
                    viewModel.onCycleCountAlarmThresholdChanged(it)
                },
                onConfirm = {
                    viewModel.onCycleCountAlarmThresholdDone()
                    controller?.hide()
                    focusManager.clearFocus()
                },
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = { viewModel.onCycleCountAlarmThresholdClicked() }
            )

            // No onChange is passed for this setting or the beyond-closed one, so edits start only
            // from the click handler.
            BeyondOpenAlarmPercent(
                value = valveState.beyondOpenAlarmPercent,
                pendingValue = pendingState.beyondOpenAlarmPercent,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = { viewModel.onBeyondOpenAlarmPercentClicked() }
            )

            BeyondClosedAlarmPercent(
                value = valveState.beyondClosedAlarmPercent,
                pendingValue = pendingState.beyondClosedAlarmPercent,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = { viewModel.onBeyondClosedAlarmPercentClicked() }
            )

            // The four stroke-time limits are shown as one group. Each limit has its own current
            // value, pending value and click handler, and none of them takes an onChange.
            StrokeTimeAlarms(
                closedToOpenMinimum = valveState.closedToOpenMinimum,
                pendingClosedToOpenMinimum = pendingState.closedToOpenMinimum,
                closedToOpenMaximum = valveState.closedToOpenMaximum,
                pendingClosedToOpenMaximum = pendingState.closedToOpenMaximum,
                openToClosedMinimum = valveState.openToClosedMinimum,
                pendingOpenToClosedMinimum = pendingState.openToClosedMinimum,
                openToClosedMaximum = valveState.openToClosedMaximum,
                pendingOpenToClosedMaximum = pendingState.openToClosedMaximum,
                onClosedToOpenMinimumClick = { viewModel.onClosedToOpenMinimumClicked() },
                onClosedToOpenMaximumClick = { viewModel.onClosedToOpenMaximumClicked() },
                onOpenToClosedMinimumClick = { viewModel.onOpenToClosedMinimumClicked() },
                onOpenToClosedMaximumClick = { viewModel.onOpenToClosedMaximumClicked() },
                isDeviceUnlocked = viewModel.isDeviceUnlocked()
            )

            FailureToReachClosedAlarm(
                value = valveState.failureToReachClosedAlarm,
                pendingValue = pendingState.failureToReachClosedAlarm,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = {
                    viewModel.onFailureToReachClosedAlarmClicked()
                },
                onChange = {
                    viewModel.onFailureToReachClosedAlarmChanged(it)
                }
            )

            FailureToReachOpenAlarm(
                value = valveState.failureToReachOpenAlarm,
                pendingValue = pendingState.failureToReachOpenAlarm,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = {
                    viewModel.onFailureToReachOpenAlarmClicked()
                },
                onChange = {
                    viewModel.onFailureToReachOpenAlarmChanged(it)
                }
            )

            MaximumDeviceTemperatureAlarm(
                value = valveState.maximumDeviceTemperatureAlarm,
                pendingValue = pendingState.maximumDeviceTemperatureAlarm,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = {
                    viewModel.onMaximumDeviceTemperatureAlarmClicked()
                },
                onChange = {
                    viewModel.onMaximumDeviceTemperatureAlarmChanged(it)
                }
            )

            MinimumDeviceTemperatureAlarm(
                value = valveState.minimumDeviceTemperatureAlarm,
                pendingValue = pendingState.minimumDeviceTemperatureAlarm,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = {
                    viewModel.onMinimumDeviceTemperatureAlarmClicked()
                },
                onChange = {
                    viewModel.onMinimumDeviceTemperatureAlarmChanged(it)
                }
            )

            OutputForcedAlarm(
                label = stringResource(R.string.output_1_forced_alarm_enabled),
                value = valveState.outputOneForcedAlarm,
                pendingValue = pendingState.outputOneForcedAlarm,
                isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                onClick = {
                    viewModel.onOutputOneForcedAlarmClicked()
                },
                onChange = {
                    viewModel.onOutputOneForcedAlarmChanged(it)
                }
            )

            // The same rule applies here: the output-two forced alarm row is only shown when
            // isAxiom() is true, but its fields always feed the banner check.
            if (valveState.isAxiom()) {
                OutputForcedAlarm(
                    label = stringResource(R.string.output_2_forced_alarm_enabled),
                    value = valveState.outputTwoForcedAlarm,
                    pendingValue = pendingState.outputTwoForcedAlarm,
                    isDeviceUnlocked = viewModel.isDeviceUnlocked(),
                    onClick = {
                        viewModel.onOutputTwoForcedAlarmClicked()
                    },
                    onChange = {
                        viewModel.onOutputTwoForcedAlarmChanged(it)
                    }
                )
            }
        }

        // Pending changes
        AnimatedVisibility(
            visible = valveState.deviceDesignator != pendingState.deviceDesignator
                    || valveState.enableFailSafeParameters != pendingState.enableFailSafeParameters
                    || valveState.ioLinkOutputOneFailSafeState != pendingState.ioLinkOutputOneFailSafeState
                    || valveState.ioLinkOutputTwoFailSafeState != pendingState.ioLinkOutputTwoFailSafeState
                    || valveState.ioLinkWirelessLinkControlFailSafeState != pendingState.ioLinkWirelessLinkControlFailSafeState
                    || valveState.ioLinkWirelessLinkRadioFailSafeState != pendingState.ioLinkWirelessLinkRadioFailSafeState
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
                    || valveState.outputTwoForcedAlarm != pendingState.outputTwoForcedAlarm,
            enter = slideInVertically { it } + expandVertically() + fadeIn(),
            exit = slideOutVertically { it } + shrinkVertically() + fadeOut()
        ) {
            // The banner is visible while any listed pending field differs from the device value.
            // It slides in and out by its own full height. Confirm and discard are both left
            // entirely to the view model. A new editable field must also be added to that
            // comparison, or its changes will not raise the banner.
            PendingChanges(
                onConfirm = {
                    viewModel.onConfirm()
                },
                onDiscard = {
                    viewModel.onDiscard()
                }
            )
        }
    }
}
