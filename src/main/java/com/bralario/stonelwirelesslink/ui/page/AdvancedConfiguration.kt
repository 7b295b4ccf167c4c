/*
 * Builds the advanced configuration screen for one valve on top of AdvancedConfigurationViewModel.
 * The screen collects the view model's flows into Compose state and waits until both the device
 * valve state and the pending valve state have arrived. It then renders either the ASI-5 or the
 * IO-Link content, and every edit goes back to the view model through callbacks. The pending state
 * is compared field by field with the device state to decide when the apply or discard banner
 * appears. Pickers and dialogs are composed at screen level on every pass, and back and navigation
 * requests go through the view model instead of being acted on here.
 */
package com.bralario.stonelwirelesslink.ui.page

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.BeyondClosedAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.BeyondOpenAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.PendingDataAlertContent
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel
import com.bralario.stonelwirelesslink.ui.component.common.ApplicationSpecificTag
import com.bralario.stonelwirelesslink.ui.component.common.BeyondClosedAlarmPercent
import com.bralario.stonelwirelesslink.ui.component.common.BeyondClosedAlarmPercentPicker
import com.bralario.stonelwirelesslink.ui.component.common.BeyondOpenAlarmPercent
import com.bralario.stonelwirelesslink.ui.component.common.BeyondOpenAlarmPercentPicker
import com.bralario.stonelwirelesslink.ui.component.common.ClosedToOpenMaximumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.ClosedToOpenMinimumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.ControlBlockAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.CycleCountAlarmThreshold
import com.bralario.stonelwirelesslink.ui.component.common.EnableFailSafeParameters
import com.bralario.stonelwirelesslink.ui.component.common.FailureToReachClosedAlarm
import com.bralario.stonelwirelesslink.ui.component.common.FailureToReachOpenAlarm
import com.bralario.stonelwirelesslink.ui.component.common.InformationDialog
import com.bralario.stonelwirelesslink.ui.component.common.MaximumDeviceTemperatureAlarm
import com.bralario.stonelwirelesslink.ui.component.common.MinimumDeviceTemperatureAlarm
import com.bralario.stonelwirelesslink.ui.component.common.OpenToClosedMaximumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.OpenToClosedMinimumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.OutputFailSafe
import com.bralario.stonelwirelesslink.ui.component.common.OutputForcedAlarm
import com.bralario.stonelwirelesslink.ui.component.common.PendingChanges
import com.bralario.stonelwirelesslink.ui.component.common.PendingChangesDialog
import com.bralario.stonelwirelesslink.ui.component.common.StrokeTimeAlarms
import com.bralario.stonelwirelesslink.ui.component.common.WirelessLinkControlFailSafe
import com.bralario.stonelwirelesslink.ui.component.common.WirelessLinkRadioFailSafe
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.util.clearFocusOnTap

// Advanced configuration page: shows the ASI-5 or IO-Link settings of the valve,
// together with the alarm pickers and the dialogs driven by the view model.
@Composable
fun AdvancedConfigurationScreen(
    valve: Valve,
    navigationRequest: NavigationRequest,
    onBackHandler: () -> Unit
) {
    // Used in this function only to resolve the alert dialog's title from its string resource id.
    val context = LocalContext.current

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same view
    // model and its flows are reused across recompositions and configuration changes of this
    // screen.
    val viewModel: AdvancedConfigurationViewModel = viewModel()
    // Starts as null, and the page content further down stays hidden until the view model emits a
    // valve state.
    val valveState = viewModel.valve.collectAsState(null)
    // Starts as null like the valve state, and the content needs both, because every row shows a
    // current value next to a pending one.
    val pendingState = viewModel.pending.collectAsState(null)
    // These text-field flows hold in-progress strings separately from pendingState, and each
    // starts as an empty string until the view model emits.
    val nodeNumber = viewModel.nodeNumber.collectAsState("")
    val deviceName = viewModel.deviceName.collectAsState("")
    val deviceDesignator = viewModel.deviceDesignator.collectAsState("")
    val energySavingGroup = viewModel.energySavingGroup.collectAsState("")
    // Starts as false and is forwarded only to the ASI-5 content.
    val usingBihlWiedemann = viewModel.usingBihlWiedemann.collectAsState(false)
    val processDataWatchdog = viewModel.processDataWatchdog.collectAsState("")
    val cycleCountAlarmThreshold = viewModel.cycleCountAlarmThreshold.collectAsState("")
    // Each picker starts from its DEFAULT object, so the picker composables always have a state to
    // draw even before the view model's flow emits.
    val beyondOpenAlarmPercentPickerState =
        viewModel.beyondOpenAlarmPercentPickerState.collectAsState(BeyondOpenAlarmPickerState.DEFAULT)
    val beyondClosedAlarmPercentPickerState =
        viewModel.beyondClosedAlarmPercentPickerState.collectAsState(BeyondClosedAlarmPickerState.DEFAULT)
    val closedToOpenMaximumStrokeTimeAlarmPickerState =
        viewModel.closedToOpenMaximumStrokeTimeAlarmPickerState.collectAsState(
            ClosedToOpenMaximumStrokeTimeAlarmPickerState.DEFAULT
        )
    val closedToOpenMinimumStrokeTimeAlarmPickerState =
        viewModel.closedToOpenMinimumStrokeTimeAlarmPickerState.collectAsState(
            ClosedToOpenMinimumStrokeTimeAlarmPickerState.DEFAULT
        )
    val openToClosedMinimumStrokeTimeAlarmPickerState =
        viewModel.openToClosedMinimumStrokeTimeAlarmPickerState.collectAsState(
            OpenToClosedMinimumStrokeTimeAlarmPickerState.DEFAULT
        )
    val openToClosedMaximumStrokeTimeAlarmPickerState =
        viewModel.openToClosedMaximumStrokeTimeAlarmPickerState.collectAsState(
            OpenToClosedMaximumStrokeTimeAlarmPickerState.DEFAULT
        )
    // Starts as false, so the control block dialog is not shown until the view model sets the
    // flag.
    val showControlBlockDialog = viewModel.showControlBlockDialog.collectAsState(false)
    // Can be null when no software keyboard controller is available, which is why every caller
    // below uses keyboardController?.hide().
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // No initial value is passed, so alertEvent must already be a StateFlow. A null value means no
    // alert is pending.
    val alertContent = viewModel.alertEvent.collectAsState()
    // The fallback content is hidden and has a no-op onContinue, so until the first emission the
    // pending-changes dialog is invisible and pressing Continue would do nothing.
    val pendingDataAlertContent = viewModel.pendingDataAlertContent.collectAsState(
        PendingDataAlertContent(isShowing = false, onContinue = {})
    )

    // System back does not leave the screen directly. The onBackHandler lambda is handed to the
    // view model as a callback, so whether and when it runs is decided there.
    BackHandler {
        // onBackHandler is wrapped in a lambda here, so the view model holds this wrapper and not
        // the parameter reference itself.
        viewModel.onBackRequested { onBackHandler() }
    }

    // The effect is keyed on navigationRequest. A new request that is not equal to the previous
    // one cancels the old coroutine and hands the new navigate() call to the view model as a
    // callback.
    LaunchedEffect(navigationRequest) {
        viewModel.onNavigationRequested { navigationRequest.navigate() }
    }
    // The Unit key makes this run once each time the screen enters composition, including after a
    // configuration change where the retained view model is initialised again. Passing a different
    // valve while the screen stays composed does not call init again.
    LaunchedEffect(Unit) {
        viewModel.init(valve)
    }
    // The nested lets draw the page only when both states are non-null. For example, if the valve
    // has been emitted but pending is still null, the page area stays blank while the dialogs
    // below are still composed.
    valveState.value?.let { state ->
        pendingState.value?.let { pending ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clearFocusOnTap(focusManager = focusManager),
                contentAlignment = Alignment.TopStart
            ) {
                // isASI5 is checked first, so a state with both flags set gets the ASI-5 content.
                // A state with neither flag leaves the Box empty.
                if (state.isASI5) {
                    // The ASI-5 content receives every text-field value collected above, while the
                    // IO-Link branch receives only the device designator and the cycle count
                    // threshold.
                    ASI5AdvancedConfigurationContent(
                        valveState = state,
                        pendingState = pending,
                        viewModel = viewModel,
                        keyboardController = keyboardController,
                        focusManager = focusManager,
                        usingBihlWiedemann = usingBihlWiedemann.value,
                        nodeNumber = nodeNumber.value,
                        deviceName = deviceName.value,
                        deviceDesignator = deviceDesignator.value,
                        processDataWatchdog = processDataWatchdog.value,
                        energySavingGroup = energySavingGroup.value,
                        cycleCountAlarmThreshold = cycleCountAlarmThreshold.value
                    )
                } else if (state.isIOLink) {
                    // IO-Link takes the designator and cycle count as typed strings, and reads
                    // every other value straight from the two ValveState objects.
                    IOLinkAdvancedConfigurationContent(
                        valveState = state,
                        pendingState = pending,
                        viewModel = viewModel,
                        keyboardController = keyboardController,
                        focusManager = focusManager,
                        deviceDesignator = deviceDesignator.value,
                        cycleCountAlarmThreshold = cycleCountAlarmThreshold.value
                    )
                }
            }
        }
    }
    // A non-null alert shows the dialog with isShown fixed to true. No dismiss callback is passed
    // here, so the dialog stays on screen until the view model clears alertEvent.
    alertContent.value?.let {
        InformationDialog(
            isShown = true,
            title = context.getString(it.titleRes)
        )
    }
    // The continue action comes from the emitted content itself, so each pending-changes prompt
    // carries its own continuation. Cancel, by contrast, always calls the same view model method.
    PendingChangesDialog(
        isVisible = pendingDataAlertContent.value.isShowing,
        onCancel = { viewModel.onCancelPendingChangesDialogClicked() },
        onContinue = pendingDataAlertContent.value.onContinue
    )
    // The percent pickers forward a single state value on change and the completed value on
    // finish. They are composed whether or not the valve state has loaded, and they read only
    // their own collected picker state.
    BeyondOpenAlarmPercentPicker(
        state = beyondOpenAlarmPercentPickerState.value,
        onStateChanged = { viewModel.onBeyondOpenAlarmPercentPickerChanged(it) },
        onCompleted = { viewModel.onBeyondOpenAlarmPercentPickerCompleted(it) }
    )
    // This picker mirrors the beyond-open picker, but it is wired to the beyond-closed handlers.
    BeyondClosedAlarmPercentPicker(
        state = beyondClosedAlarmPercentPickerState.value,
        onStateChanged = { viewModel.onBeyondClosedAlarmPercentPickerChanged(it) },
        onCompleted = { viewModel.onBeyondClosedAlarmPercentPickerCompleted(it) }
    )
    // The stroke-time pickers report changes as a type plus a state, and both are forwarded to the
    // view model unchanged.
    ClosedToOpenMaximumStrokeTimeAlarmPicker(
        state = closedToOpenMaximumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onClosedToOpenMaximumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onClosedToOpenMaximumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    // This follows the same two-argument change pattern, for the closed-to-open minimum.
    ClosedToOpenMinimumStrokeTimeAlarmPicker(
        state = closedToOpenMinimumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onClosedToOpenMinimumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onClosedToOpenMinimumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    // This follows the same pattern for the open-to-closed minimum. Note that the call order here
    // is minimum before maximum, unlike the closed-to-open pair.
    OpenToClosedMinimumStrokeTimeAlarmPicker(
        state = openToClosedMinimumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onOpenToClosedMinimumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onOpenToClosedMinimumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    // This follows the same pattern for the open-to-closed maximum, which completes the set of
    // four stroke-time pickers.
    OpenToClosedMaximumStrokeTimeAlarmPicker(
        state = openToClosedMaximumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onOpenToClosedMaximumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onOpenToClosedMaximumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    // Only a cancel action is wired, so closing this dialog always goes through
    // onControlBlockCancel.
    ControlBlockAlertDialog(
        showAlertDialog = showControlBlockDialog.value,
        onCancel = { viewModel.onControlBlockCancel() }
    )
}

// IO-Link advanced configuration content: the scrolling list of alarm and
// fail-safe settings and the pending-changes banner.
@Composable
fun IOLinkAdvancedConfigurationContent(
    valveState: ValveState,
    pendingState: ValveState,
    viewModel: AdvancedConfigurationViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    deviceDesignator: String,
    cycleCountAlarmThreshold: String
) {
    // The outer column divides the padded height between the scrolling settings list and the
    // pending-changes banner beneath it.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)) {
        // weight(1f) gives the list whatever height the banner leaves free, which keeps the banner
        // pinned below the list. It also gives verticalScroll the bounded height it needs.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The current value comes from valveState, but the edited text comes from the
            // deviceDesignator parameter and not from pendingState. onConfirm commits through the
            // view model first, then hides the keyboard and clears focus.
            ApplicationSpecificTag(
                value = valveState.deviceDesignator,
                pendingValue = deviceDesignator,
                onValueChange = {
                    viewModel.onApplicationSpecificTagChanged(it)
                },
                onConfirm = {
                    viewModel.onApplicationSpecificTagDone()
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                isDeviceUnlocked = viewModel.isDeviceUnlocked,
                onClick = { viewModel.onApplicationSpecificTagClicked() }
            )

            // The switch shows the device value next to the pending value. A click and a change
            // are reported to the view model separately.
            EnableFailSafeParameters(
                enableFailSafeParameters = valveState.enableFailSafeParameters,
                pendingEnableFailSafeParameters = pendingState.enableFailSafeParameters,
                isDeviceUnlocked = viewModel.isDeviceUnlocked,
                onClick = { viewModel.onEnableFailSafeParametersClicked() },
                onChange = {
                    viewModel.onEnableFailSafeParametersChanged(it)
                }
            )

            // Visibility follows the pending flag and not the device flag, so switching fail-safe
            // on reveals these rows before the change is applied. A null flag is treated as off.
            AnimatedVisibility(
                visible = pendingState.enableFailSafeParameters ?: false,
                enter = slideInVertically() + expandVertically() + fadeIn(),
                exit = slideOutVertically() + shrinkVertically() + fadeOut()
            ) {
                // This inner column reapplies the 8 dp spacing, because the content of
                // AnimatedVisibility does not inherit the outer column's arrangement.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutputFailSafe(
                        outputName = stringResource(id = R.string.output_1_fail_safe),
                        currentOutputFailSafeState = valveState.ioLinkOutputOneFailSafeState,
                        newOutputFailSafeState = pendingState.ioLinkOutputOneFailSafeState,
                        deviceUnlocked = viewModel.isDeviceUnlocked,
                        onOutputFailSafeClicked = {
                            viewModel.onOutputOneFailSafeClicked()
                        },
                        onOutputFailSafeChanged = {
                            viewModel.onIOLinkOutputOneFailSafeChanged(it)
                        }
                    )

                    // The second output row appears only when the device state reports isAxiom().
                    // The banner still compares the output-two fields even when the row is hidden.
                    if (valveState.isAxiom()) {
                        OutputFailSafe(
                            outputName = stringResource(id = R.string.output_2_fail_safe),
                            currentOutputFailSafeState = valveState.ioLinkOutputTwoFailSafeState,
                            newOutputFailSafeState = pendingState.ioLinkOutputTwoFailSafeState,
                            deviceUnlocked = viewModel.isDeviceUnlocked,
                            onOutputFailSafeClicked = {
                                viewModel.onOutputTwoFailSafeClicked()
                            },
                            onOutputFailSafeChanged = {
                                viewModel.onIOLinkOutputTwoFailSafeChanged(it)
                            }
                        )
                    }

                    // The two wireless-link fail-safe rows follow the same shape as the output
                    // rows: current value from valveState, new value from pendingState, and
                    // separate click and change callbacks.
                    WirelessLinkControlFailSafe(
                        currentWirelessLinkControlFailSafeState = valveState.ioLinkWirelessLinkControlFailSafeState,
                        newWirelessLinkControlFailSafeState = pendingState.ioLinkWirelessLinkControlFailSafeState,
                        deviceUnlocked = viewModel.isDeviceUnlocked,
                        onWirelessLinkControlFailSafeClicked = {
                            viewModel.onWirelessLinkControlFailSafeClicked()
                        },
                        onWirelessLinkControlFailSafeChanged = {
                            viewModel.onIOLinkWirelessLinkControlFailSafeStateChanged(it)
                        }
                    )

                    // This is the radio counterpart of the control fail-safe row, and its change
                    // goes to onIOLinkWirelessLinkRadioFailSafeStateChanged.
                    WirelessLinkRadioFailSafe(
                        currentWirelessLinkRadioFailSafeState = valveState.ioLinkWirelessLinkRadioFailSafeState,
                        newWirelessLinkRadioFailSafeState = pendingState.ioLinkWirelessLinkRadioFailSafeState,
                        deviceUnlocked = viewModel.isDeviceUnlocked,
                        onWirelessLinkRadioFailSafeClicked = {
                            viewModel.onWirelessLinkRadioFailSafeClicked()
                        },
                        onWirelessLinkRadioFailSafeChanged = {
                            viewModel.onIOLinkWirelessLinkRadioFailSafeStateChanged(it)
                        }
                    )
                }
            }

            // As with the designator, the new value is the typed string passed into this function,
            // and Done commits it before the keyboard is hidden and focus is cleared.
            CycleCountAlarmThreshold(
                currentCycleCountAlarmThreshold = valveState.cycleCountAlarmThreshold,
                newCycleCountAlarmThreshold = cycleCountAlarmThreshold,
                onCycleCountAlarmThresholdChanged = {
                    viewModel.onCycleCountAlarmThresholdChanged(it)
                },
                onCycleCountAlarmThresholdDone = {
                    viewModel.onCycleCountAlarmThresholdDone()
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onCycleCountAlarmThresholdClicked = { viewModel.onCycleCountAlarmThresholdClicked() }
            )

            // No change callback is passed. The edited percentage reaches the view model through
            // the BeyondOpenAlarmPercentPicker callbacks wired in AdvancedConfigurationScreen.
            BeyondOpenAlarmPercent(
                currentBeyondOpenAlarmThreshold = valveState.beyondOpenAlarmPercent,
                newBeyondOpenAlarmThreshold = pendingState.beyondOpenAlarmPercent,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onBeyondOpenAlarmPercentClicked = { viewModel.onBeyondOpenAlarmPercentClicked() }
            )

            // This row is wired like the beyond-open row, and its values come back through
            // BeyondClosedAlarmPercentPicker.
            BeyondClosedAlarmPercent(
                currentBeyondClosedAlarmThreshold = valveState.beyondClosedAlarmPercent,
                newBeyondClosedAlarmThreshold = pendingState.beyondClosedAlarmPercent,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onBeyondClosedAlarmPercentClicked = { viewModel.onBeyondClosedAlarmPercentClicked() }
            )

            // The four stroke-time values take click handlers only, and their edits come back
            // through the four stroke-time pickers composed at screen level.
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

            // The four alarm toggles from here down share one shape: device value, pending value,
            // a click callback and a change callback, each routed to its own view model method.
            FailureToReachClosedAlarm(
                currentFailureToReachClosedAlarm = valveState.failureToReachClosedAlarm,
                newFailureToReachClosedAlarm = pendingState.failureToReachClosedAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onFailureToReachClosedAlarmClicked = {
                    viewModel.onFailureToReachClosedAlarmClicked()
                },
                onFailureToReachClosedAlarmChanged = {
                    viewModel.onFailureToReachClosedAlarmChanged(it)
                }
            )

            // This is the open-side counterpart of the failure-to-reach-closed toggle.
            FailureToReachOpenAlarm(
                currentFailureToReachOpenAlarm = valveState.failureToReachOpenAlarm,
                newFailureToReachOpenAlarm = pendingState.failureToReachOpenAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onFailureToReachOpenAlarmClicked = {
                    viewModel.onFailureToReachOpenAlarmClicked()
                },
                onFailureToReachOpenAlarmChanged = {
                    viewModel.onFailureToReachOpenAlarmChanged(it)
                }
            )

            // The maximum temperature toggle is routed to its own clicked and changed handlers.
            MaximumDeviceTemperatureAlarm(
                currentMaximumDeviceTemperatureAlarm = valveState.maximumDeviceTemperatureAlarm,
                newMaximumDeviceTemperatureAlarm = pendingState.maximumDeviceTemperatureAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onMaximumDeviceTemperatureAlarmClicked = {
                    viewModel.onMaximumDeviceTemperatureAlarmClicked()
                },
                onMaximumDeviceTemperatureAlarmChanged = {
                    viewModel.onMaximumDeviceTemperatureAlarmChanged(it)
                }
            )

            // This is the minimum temperature counterpart, with the same pairing of current and
            // pending values.
            MinimumDeviceTemperatureAlarm(
                currentMinimumDeviceTemperatureAlarm = valveState.minimumDeviceTemperatureAlarm,
                newMinimumDeviceTemperatureAlarm = pendingState.minimumDeviceTemperatureAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onMinimumDeviceTemperatureAlarmClicked = {
                    viewModel.onMinimumDeviceTemperatureAlarmClicked()
                },
                onMinimumDeviceTemperatureAlarmChanged = {
                    viewModel.onMinimumDeviceTemperatureAlarmChanged(it)
                }
            )

            // The output-one forced alarm row is always shown, whatever the device type.
            OutputForcedAlarm(
                outputName = stringResource(R.string.output_1_forced_alarm_enabled),
                outputForcedAlarm = valveState.outputOneForcedAlarm,
                newOutputForcedAlarm = pendingState.outputOneForcedAlarm,
                deviceUnlocked = viewModel.isDeviceUnlocked,
                onOutputForcedAlarmClicked = {
                    viewModel.onOutputOneForcedAlarmClicked()
                },
                onOutputForcedAlarmChanged = {
                    viewModel.onOutputOneForcedAlarmChanged(it)
                }
            )

            // As with the fail-safe outputs, the output-two forced alarm row depends on
            // valveState.isAxiom(), while the banner still compares its fields.
            if (valveState.isAxiom()) {
                OutputForcedAlarm(
                    outputName = stringResource(R.string.output_2_forced_alarm_enabled),
                    outputForcedAlarm = valveState.outputTwoForcedAlarm,
                    newOutputForcedAlarm = pendingState.outputTwoForcedAlarm,
                    deviceUnlocked = viewModel.isDeviceUnlocked,
                    onOutputForcedAlarmClicked = {
                        viewModel.onOutputTwoForcedAlarmClicked()
                    },
                    onOutputForcedAlarmChanged = {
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
            // The banner shows when any of the nineteen compared fields differs between device and
            // pending state. It compares pendingState fields, not the typed designator or
            // threshold strings. For example, if only pendingState.cycleCountAlarmThreshold
            // differs, the banner appears. A new editable field needs its own comparison added
            // there, or edits to it will not show the banner.
            PendingChanges(
                onPendingChangesConfirmed = {
                    viewModel.onPendingChangesApplied()
                },
                onPendingChangesDiscarded = {
                    viewModel.onPendingChangesCanceled()
                }
            )
        }
    }
}

/**
 * Preview for the ASI-5 layout. It passes the same object as both current and pending state, so no
 * value differs and the pending banner's condition is never met.
 */
@Preview
@Composable
fun ASI5AdvancedConfigurationPreview() {
    // Only the designator and deviceTypeNum are set, and every other field keeps its ValveState
    // default.
    val previewState = ValveState(
        deviceDesignator = "tte:",
        deviceTypeNum = 12
    )
    // The content is wrapped in the app theme so the preview picks up its colours and typography.
    BralarioTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The view model is constructed directly with a bare Application instead of through
            // viewModel(), with a null keyboard controller and empty strings for the text values.
            ASI5AdvancedConfigurationContent(
                previewState,
                previewState,
                AdvancedConfigurationViewModel(Application()),
                null,
                LocalFocusManager.current,
                true,
                "",
                "",
                "",
                "",
                "",
                ""
            )
        }
    }
}

/**
 * Preview for the IO-Link layout. It differs from the ASI-5 preview only in deviceTypeNum and in
 * which content composable it renders.
 */
@Preview
@Composable
fun IOLinkAdvancedConfigurationPreview() {
    // Current and pending state are again the same object, so every row shows matching values.
    val previewState = ValveState(
        deviceDesignator = "tte:",
        deviceTypeNum = 13
    )
    BralarioTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Empty strings are passed for the typed designator and threshold, so those fields
            // show empty pending text next to the preview state's values.
            IOLinkAdvancedConfigurationContent(
                previewState,
                previewState,
                AdvancedConfigurationViewModel(Application()),
                null,
                LocalFocusManager.current,
                "",
                ""
            )
        }
    }
}
