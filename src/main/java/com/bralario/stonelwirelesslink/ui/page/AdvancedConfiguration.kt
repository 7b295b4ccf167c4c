package com.bralario.stonelwirelesslink.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.BeyondClosedAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.BeyondOpenAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.PendingDataAlertContent
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel
import com.bralario.stonelwirelesslink.ui.component.common.BeyondClosedAlarmPercentPicker
import com.bralario.stonelwirelesslink.ui.component.common.BeyondOpenAlarmPercentPicker
import com.bralario.stonelwirelesslink.ui.component.common.ClosedToOpenMaximumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.ClosedToOpenMinimumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.ControlBlockAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.InformationDialog
import com.bralario.stonelwirelesslink.ui.component.common.OpenToClosedMaximumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.OpenToClosedMinimumStrokeTimeAlarmPicker
import com.bralario.stonelwirelesslink.ui.component.common.PendingChangesDialog
import com.bralario.stonelwirelesslink.ui.util.clearFocusOnTap

// Advanced configuration page: shows the ASI-5 or IO-Link settings of the valve,
// together with the alarm pickers and the dialogs driven by the view model.
@Composable
fun AdvancedConfigurationScreen(
    valve: Valve,
    navigationRequest: NavigationRequest,
    onBackHandler: () -> Unit
) {
    val context = LocalContext.current

    // Scoped to the nearest ViewModelStoreOwner, so the same instance survives recomposition and
    // every flow below comes from it.
    val viewModel: AdvancedConfigurationViewModel = viewModel()
    val valveState = viewModel.valve.collectAsState(null)
    val pendingState = viewModel.pending.collectAsState(null)
    // Text fields start as empty strings until the view model emits real values.
    val nodeNumber = viewModel.nodeNumber.collectAsState("")
    val deviceName = viewModel.deviceName.collectAsState("")
    val deviceDesignator = viewModel.deviceDesignator.collectAsState("")
    val energySavingGroup = viewModel.energySavingGroup.collectAsState("")
    val usingBihlWiedemann = viewModel.usingBihlWiedemann.collectAsState(false)
    val processDataWatchdog = viewModel.processDataWatchdog.collectAsState("")
    val cycleCountAlarmThreshold = viewModel.cycleCountAlarmThreshold.collectAsState("")
    val beyondOpenAlarmPercentPickerState =
        viewModel.beyondOpenAlarmPercentPickerState.collectAsState(BeyondOpenAlarmPickerState.DEFAULT)
    val beyondClosedAlarmPercentPickerState =
        viewModel.beyondOpenClosedPercentPickerState.collectAsState(BeyondClosedAlarmPickerState.DEFAULT)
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
    val showControlBlockDialog = viewModel.showControlBlockDialog.collectAsState(false)
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val alertContent = viewModel.alertEvent.collectAsState()
    // Until the view model emits, the pending-changes dialog is hidden and its continue action
    // does nothing.
    val pendingDataAlertContent = viewModel.pendingDataAlertContent.collectAsState(
        PendingDataAlertContent(isShowing = false, onContinue = {})
    )

    // Intercepts system back; onBackHandler is reached only through the view model, never
    // directly.
    BackHandler {
        viewModel.onBackRequested { onBackHandler() }
    }

    // Keyed on the request, so a new request cancels the previous effect and starts again.
    // navigate is passed to the view model as a callback, so the view model decides whether and
    // when it runs.
    LaunchedEffect(navigationRequest) {
        viewModel.onNavigationRequested { navigationRequest.navigate() }
    }
    // Keyed on Unit, so init runs once each time the screen enters composition; a later change to
    // the valve argument does not call init again.
    LaunchedEffect(Unit) {
        viewModel.init(valve)
    }
    // Nothing is drawn until both the valve and the pending state have emitted; both start as
    // null, so the page stays blank until the view model has data.
    valveState.value?.let { state ->
        pendingState.value?.let { pending ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clearFocusOnTap(focusManager = focusManager),
                contentAlignment = Alignment.TopStart
            ) {
                // If the valve is neither ASI-5 nor IO-Link, the box stays empty.
                if (state.isASI5) {
                    ASI5AdvancedConfigurationContent(
                        state = state,
                        pending = pending,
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
                    // IO-Link takes only the designator and cycle-count threshold; the other text
                    // fields are passed only to the ASI-5 content.
                    IOLinkAdvancedConfigurationContent(
                        state = state,
                        pending = pending,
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
    // The dialog shows whenever the alert event is non-null. It is always visible when composed,
    // so it goes away only when the view model clears the event.
    alertContent.value?.let {
        InformationDialog(
            isShown = true,
            title = context.getString(it.titleRes)
        )
    }
    // These dialogs and pickers sit outside the valve and pending checks, so they compose even
    // before data arrives; each one's own state decides whether it shows.
    PendingChangesDialog(
        isVisible = pendingDataAlertContent.value.isShowing,
        onCancel = { viewModel.onCancelPendingChangesDialogClicked() },
        onContinue = pendingDataAlertContent.value.onContinue
    )
    // The picker state is held in the view model: edits are reported back and drawn from the next
    // emitted state.
    BeyondOpenAlarmPercentPicker(
        state = beyondOpenAlarmPercentPickerState.value,
        onStateChanged = { viewModel.onBeyondOpenAlarmPercentPickerChanged(it) },
        onCompleted = { viewModel.onBeyondOpenAlarmPercentPickerCompleted(it) }
    )
    BeyondClosedAlarmPercentPicker(
        state = beyondClosedAlarmPercentPickerState.value,
        onStateChanged = { viewModel.onBeyondClosedAlarmPercentPickerChanged(it) },
        onCompleted = { viewModel.onBeyondClosedAlarmPercentPickerCompleted(it) }
    )
    // Stroke-time pickers report a type together with each state change.
    ClosedToOpenMaximumStrokeTimeAlarmPicker(
        state = closedToOpenMaximumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onClosedToOpenMaximumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onClosedToOpenMaximumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    ClosedToOpenMinimumStrokeTimeAlarmPicker(
        state = closedToOpenMinimumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onClosedToOpenMinimumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onClosedToOpenMinimumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    OpenToClosedMinimumStrokeTimeAlarmPicker(
        state = openToClosedMinimumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onOpenToClosedMinimumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onOpenToClosedMinimumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    OpenToClosedMaximumStrokeTimeAlarmPicker(
        state = openToClosedMaximumStrokeTimeAlarmPickerState.value,
        onStateChanged = { type, state ->
            viewModel.onOpenToClosedMaximumStrokeTimeAlarmPickerStateChanged(type, state)
        },
        onCompleted = {
            viewModel.onOpenToClosedMaximumStrokeTimeAlarmPickerCompleted(it)
        }
    )
    ControlBlockAlertDialog(
        showAlertDialog = showControlBlockDialog.value,
        onCancel = { viewModel.onControlBlockCancel() }
    )
}
