/*
 * Builds the diagnostic screen for one valve: DiagnosticDataScreen gets a DiagnosticDataViewModel,
 * starts it once with the given Valve and turns its flows into Compose state. Once a ValveState
 * has arrived, DiagnosticDataContent draws it as a stroke-time table, cycle-count and temperature
 * rows with reset buttons, optional position, fourToTwentyInput and aux input indicators, an
 * expeditor override field and a device status line. Taps and text edits call back into the view
 * model, whose alert events the screen maps to confirmation dialogs. StrokeTimeTable and TableRow
 * lay out the bordered three-column table, and formatTime and formatTemp turn raw numbers into
 * resource-formatted text.
 */
package com.bralario.stonelwirelesslink.ui.page

import android.app.Application
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.OverrideControlWarningAlertContent
import com.bralario.stonelwirelesslink.data.model.ResetCycleCountAlertContent
import com.bralario.stonelwirelesslink.data.model.ResetTemperatureAlertContent
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.viewmodel.DiagnosticDataViewModel
import com.bralario.stonelwirelesslink.ui.component.common.ClickInterceptOverlay
import com.bralario.stonelwirelesslink.ui.component.common.ControlBlockAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.OverrideControlWarningDialog
import com.bralario.stonelwirelesslink.ui.component.common.ResetCountConfirmationDialog
import com.bralario.stonelwirelesslink.ui.component.common.ResetTemperatureConfirmationDialog
import com.bralario.stonelwirelesslink.ui.component.device.AuxiliaryInputIndicator
import com.bralario.stonelwirelesslink.ui.component.device.SmallButton
import com.bralario.stonelwirelesslink.ui.component.device.StatusIndicator
import com.bralario.stonelwirelesslink.ui.component.device.ValvePositionIndicator
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.White
import com.bralario.stonelwirelesslink.ui.theme.Yellow
import unnamed.getErrorStatus

/**
 * Screen for displaying diagnostic device data.
 * Shows stroke times, cycle count and temperature
 * information, inputs and on-screen device status.
 *
 * Contains buttons for resetting cycle counting
 * and temperature measurement on the device.
 */

@Composable
fun DiagnosticDataScreen(valve: Valve) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model, and its state, survives every recomposition of this screen.
    val viewModel: DiagnosticDataViewModel = viewModel()

    // Until the valve flow emits, the value stays null and the content below is skipped, so only
    // dialogs can show before the first ValveState arrives.
    val valveState = viewModel.valve.collectAsState(initial = null)
    // collectAsState() without an initial value is only available on a StateFlow, so the current
    // alert is read straight from the view model's held value.
    val alertEvent = viewModel.alertEvent.collectAsState()
    val expeditorInputValue = viewModel.expeditorInputValue.collectAsState(initial = "")
    val showControlBlockAlertDialog = viewModel.showControlBlockAlertDialog.collectAsState(false)
    // Created here rather than in the content so the override warning dialog, which lives in this
    // function, can move focus to the text field that lives in DiagnosticDataContent.
    val expeditorOverrideInputFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so init runs once when the screen enters composition and is not run again if
    // a different valve is later passed to the same composition.
    LaunchedEffect(Unit) {
        viewModel.init(valve)
    }

    // The view model and the shared FocusRequester are handed down so the content can both read
    // state and send user actions back.
    valveState.value?.let { state ->
        DiagnosticDataContent(state, viewModel, expeditorInputValue.value, expeditorOverrideInputFocusRequester)
    }

    // Each alert subtype picks its dialog, and each dialog's confirm and cancel buttons go to a
    // matching pair of view model callbacks; any other alert type draws nothing.
    alertEvent.value?.let { alert ->
        when (alert) {
            is ResetCycleCountAlertContent ->
                ResetCountConfirmationDialog(
                    title = stringResource(alert.titleRes),
                    message = stringResource(alert.bodyRes ?: 0),
                    onResetCount = { viewModel.onResetCycleCountConfirmed() },
                    onCancel = { viewModel.onResetCycleCountCancelled() },
                )

            is ResetTemperatureAlertContent ->
                ResetTemperatureConfirmationDialog(
                    title = stringResource(alert.titleRes),
                    message = stringResource(alert.bodyRes ?: 0),
                    onResetTemperature = { viewModel.onResetTemperatureConfirmed() },
                    onCancel = { viewModel.onResetTemperatureCancelled() },
                )

            is OverrideControlWarningAlertContent ->
                OverrideControlWarningDialog(
                    title = stringResource(alert.titleRes),
                    message = stringResource(alert.bodyRes ?: 0),
                    onProceed = {
                        viewModel.onOverrideControlWarningConfirmed()
                        expeditorOverrideInputFocusRequester.requestFocus()
                    },
                    onCancel = { viewModel.onOverrideControlWarningCancelled() }
                )

            else -> Unit
        }
    }

    // Composed on every pass and given the current flag, so whether it appears follows
    // showControlBlockAlertDialog; cancelling goes to onControlBlockCancel.
    ControlBlockAlertDialog(
        showAlertDialog = showControlBlockAlertDialog.value,
        onCancel = viewModel::onControlBlockCancel
    )
}

/**
 * Stateless apart from expeditorInputEnabled and the focus manager: everything drawn comes from
 * valveState, and every action goes to viewModel. Sections are stacked in a column with 8 dp gaps,
 * and several of them only appear when their fields are present.
 */
@Composable
fun DiagnosticDataContent(
    valveState: ValveState,
    viewModel: DiagnosticDataViewModel,
    expeditorInputValue: String,
    expeditorOverrideInputFocusRequester: FocusRequester
) {
    val context = LocalContext.current
    // Collected here rather than passed in, because only the expeditor field below needs it.
    val expeditorInputEnabled = viewModel.expeditorInputEnabled.collectAsState()
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The indicator is hidden when positionInput is null or equals Short.MIN_VALUE (-32768).
        // Otherwise the value is divided by 100, so 75 becomes 0.75f.
        if (valveState.positionInput != null && valveState.positionInput != Short.MIN_VALUE.toInt()) {
            // A scale for 0...1 output position
            Box(modifier = Modifier.padding(horizontal = 48.dp)) {
                ValvePositionIndicator(
                    valvePosition = valveState.positionInput.toFloat() / 100,
                    status = valveState.positionStatus
                )
            }
        }

        // The whole stroke-time table is gated on closedBreakCurrent alone: it is left out when
        // that field is null or exactly 32768. The other seven values fall back to 0 when null.
        if (valveState.closedBreakCurrent != null && valveState.closedBreakCurrent != 32768) {
            StrokeTimeTable(
                valveState.closedToOpenStrokeBaseline ?: 0,
                valveState.openToClosedStrokeBaseline ?: 0,
                valveState.closedBreakBaseline ?: 0,
                valveState.openBreakBaseline ?: 0,
                valveState.closedToOpenStrokeCurrent ?: 0,
                valveState.openToClosedStrokeCurrent ?: 0,
                valveState.closedBreakCurrent,
                valveState.openBreakCurrent ?: 0
            )
        }

        // Row containing labels in first column, values in second column and reset button in
        // third column.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Labels take the spare width (weight 2f); the values column that follows wraps its
            // content and aligns to the end, so the numbers line up on their right edge.
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(text = stringResource(R.string.cycle_count), color = Color.White)
                // The lifetime label here and the lifetime value in the next column use the same
                // null check, so the two columns always have the same number of rows.
                if (valveState.lifetimeCycleCount != null) {
                    Text(text = stringResource(R.string.lifetime_cycle_count), color = Color.White)
                }
            }
            Column(
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // cycleCount is shown through toString, so a null value would be displayed as the
                // text "null".
                Text(text = valveState.cycleCount.toString(), color = Color.White)
                if (valveState.lifetimeCycleCount != null) {
                    Text(text = valveState.lifetimeCycleCount.toString(), color = Color.White)
                }
            }
            // The reset button is enabled only when isDeviceFullyUnlocked() is true; the tap
            // starts the reset flow through the view model, which can raise the reset confirmation
            // alert handled above.
            Box(
                modifier = Modifier.height(IntrinsicSize.Min),
            ) {
                SmallButton(
                    label = R.string.reset_count,
                    onClick = { viewModel.onResetCycleCountClicked() },
                    enabled = valveState.isDeviceFullyUnlocked()
                )
            }
        }

        // Row containing info for current, min and max temperature
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // IntrinsicSize.Max makes this column as wide as its widest child, so the min/max row
            // below spans exactly the width of the current-temperature label or of its own
            // content, whichever is wider.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The first value in the next column (current temperature) sits beside this label,
                // and the second value (max temperature) sits beside the min/max row.
                Text(stringResource(R.string.current_temperature), color = Color.White)

                // Min value on the left and max label on the right, pushed apart by SpaceBetween
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The min label and the min value stay together on the left, while
                    // SpaceBetween pushes the max label to the right edge; the max value then
                    // appears in the next column just after it.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(stringResource(R.string.min), color = Color.White)
                        Text(
                            formatTemp(valveState.lastMinTemperature),
                            color = Color.White
                        )
                    }
                    Text(stringResource(R.string.max), color = Color.White)
                }
            }
            // weight(1f) gives this values column the width left after the label column and the
            // reset button.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    formatTemp(valveState.lastTemperature),
                    color = Color.White
                )
                Text(
                    formatTemp(valveState.lastMaxTemperature),
                    color = Color.White
                )
            }

            // Uses the same isDeviceFullyUnlocked() condition as the cycle-count reset button.
            Box(
                modifier = Modifier.height(IntrinsicSize.Min),
            ) {
                SmallButton(
                    label = R.string.reset_temp,
                    onClick = { viewModel.onResetTemperatureClicked() },
                    enabled = valveState.isDeviceFullyUnlocked()
                )
            }
        }

        // Hidden when the field is null or equals Short.MIN_VALUE. Otherwise the value is divided
        // by 10000, so 5000 becomes 0.5f.
        if (valveState.fourToTwentyInput != null && valveState.fourToTwentyInput != Short.MIN_VALUE.toInt()) {
            Box(modifier = Modifier.padding(horizontal = 48.dp)) {
                // isOverride is true only when generalStatus is present and its overrideUnlocked
                // flag is true; a missing generalStatus counts as false.
                AuxiliaryInputIndicator(
                    input = valveState.fourToTwentyInput.toFloat() / 10000,
                    isExpeditor = valveState.isExpeditor,
                    isOverride = valveState.generalStatus?.overrideUnlocked == true
                )
            }
        }

        // Auxillary Inputs
        if (valveState.deviceHasAuxInputs()) {
            // Both inputs share one row, spaced evenly; each indicator is active only when
            // inputStatus exists and its flag is true.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.aux_in_1), color = White)

                    StatusIndicator(
                        color = Yellow,
                        active = valveState.inputStatus?.auxInput1 == true,
                        isPulsing = false
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.aux_in_2), color = White)

                    StatusIndicator(
                        color = Yellow,
                        active = valveState.inputStatus?.auxInput2 == true,
                        isPulsing = false
                    )
                }
            }
        }

        // The override field exists only for expeditor devices, so the shared FocusRequester is
        // attached to a node only in that case.
        if (valveState.isExpeditor) {
            // Expeditor-only override input
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(R.string.expeditor_override_input), color = Color.White)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Box {
                        // The field shows the view model's text value, and every keystroke is sent
                        // to onExpeditorValueChanged. That value then flows back in through
                        // expeditorInputValue, so the view model decides what the field finally
                        // displays.
                        TextField(
                            value = expeditorInputValue,
                            onValueChange = { newValue ->
                                viewModel.onExpeditorValueChanged(newValue)
                            },
                            modifier = Modifier
                                .width(64.dp)
                                .height(48.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .focusRequester(expeditorOverrideInputFocusRequester),
                            textStyle = TextStyle(
                                color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center
                            ),
                            placeholder = {
                                Text(
                                    text = "0", fontSize = 16.sp, color = Color.Black, textAlign = TextAlign.Center, fontWeight = FontWeight.SemiBold
                                )
                            },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = {
                                val inputNum = expeditorInputValue.toIntOrNull()
                                if (inputNum != null) {
                                    // Confirming with Done writes the typed whole number times 100
                                    // as the set position, so "50" becomes 5000.
                                    viewModel.writeExpeditorSetPosition(inputNum * 100)
                                } else {
                                    // If the text is not a whole number (for example empty or
                                    // "5.5"), nothing is written and the field is reset to the
                                    // device's last override input, or to "0" when that is null.
                                    // In both cases focus is then cleared and the override warning
                                    // is reset.
                                    viewModel.setExpeditorInputValue((valveState.expeditorOverrideInput ?: 0).toString())
                                }
                                focusManager.clearFocus()
                                viewModel.resetOverrideControlWarning()
                            }),
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.White,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            )
                        )
                        // Declared after the TextField, so it is drawn above it, and
                        // matchParentSize makes it the size of the Box. active is true when the
                        // view model has disabled input or isDeviceUnlocked() is false. Taps on
                        // the overlay go to onExpeditorInputClicked, which can raise the override
                        // warning whose Proceed button focuses this field.
                        ClickInterceptOverlay(
                            active = !expeditorInputEnabled.value || !valveState.isDeviceUnlocked(),
                            modifier = Modifier
                                .matchParentSize()
                                .clickable {
                                    viewModel.onExpeditorInputClicked()
                                }
                        )
                    }
                    // The percent sign matches the multiply-by-100 conversion applied when the
                    // value is written.
                    Text(stringResource(R.string.percent_symbol), color = White)
                }
            }
        }

        // Device status row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Computed on each recomposition from the current state. A null errorLabel means no
            // error: the status shows the OK string in green, and otherwise the label is shown in
            // the status's own labelColor.
            val status = getErrorStatus(context, valveState)
            Text(
                text = stringResource(R.string.device_status),
                color = Color.White,
            )
            Text(
                text = status.errorLabel ?: stringResource(id = R.string.device_is_ok_status),
                color = if (status.errorLabel != null) status.labelColor else Color.Green,
            )
        }
    }
}

/**
 * Lays out a header row, a 2 dp white divider and four data rows, each pairing a baseline time
 * with the last measured time. Both times go through formatTime, so they are shown in seconds.
 */
@Composable
private fun StrokeTimeTable(
    closedToOpenStrokeBaseline: Int,
    openToClosedStrokeBaseline: Int,
    closedBreakBaseline: Int,
    openBreakBaseline: Int,
    closedToOpenStrokeCurrent: Int,
    openToClosedStrokeCurrent: Int,
    closedBreakCurrent: Int,
    openBreakCurrent: Int
) {
    Column {
        // Header
        TableRow(
            stringResource(R.string.stroke_time),
            stringResource(R.string.baseline),
            stringResource(R.string.last)
        )

        // Divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.White)
        )

        // Data
        TableRow(
            stringResource(R.string.closed_to_open),
            formatTime(closedToOpenStrokeBaseline),
            formatTime(closedToOpenStrokeCurrent)
        )
        // Rows keep a fixed order: closed-to-open, open-to-closed, closed break, open break. Each
        // takes the baseline and current value for the same motion.
        TableRow(
            stringResource(R.string.open_to_closed),
            formatTime(openToClosedStrokeBaseline),
            formatTime(openToClosedStrokeCurrent)
        )
        TableRow(
            stringResource(R.string.closed_break),
            formatTime(closedBreakBaseline),
            formatTime(closedBreakCurrent)
        )
        TableRow(
            stringResource(R.string.open_break),
            formatTime(openBreakBaseline),
            formatTime(openBreakCurrent)
        )
    }
}

/**
 * Converts whole milliseconds to seconds before formatting, so 1500 is passed to format_time as
 * 1.5.
 */
@Composable
fun formatTime(millis: Int): String {
    return stringResource(R.string.format_time, millis.toDouble() / 1000)
}
/**
 * A null temperature is formatted as 0.0, so a missing reading and a real zero look the same on
 * screen.
 */
@Composable
fun formatTemp(temp: Double?): String {
    return stringResource(R.string.format_temp, temp ?: 0.0)
}
/**
 * Three equal-weight cells divided by 2 dp white vertical lines. The second and third cells are
 * right-aligned, and only the middle text gets an 8 dp end pad to keep it off the divider.
 */
@Composable
fun TableRow(label1: String, label2: String, label3: String) {
    // IntrinsicSize.Min sets the row height to its tallest cell, which lets the fillMaxHeight
    // dividers stretch exactly that far instead of to an unbounded height.
    Row(modifier = Modifier.height(IntrinsicSize.Min)) {
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(top = 6.dp, bottom = 2.dp)
        ) {
            Text(
                text = label1,
                color = Color.White
            )
        }

        Spacer(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight()
                .background(Color.White)
        )

        Box(
            modifier = Modifier
                .weight(1f)
                .padding(top = 6.dp, bottom = 2.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = label2,
                color = Color.White,
                modifier = Modifier.padding(end = 8.dp)
            )
        }

        Spacer(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight()
                .background(Color.White)
        )

        Box(
            modifier = Modifier
                .weight(1f)
                .padding(top = 6.dp, bottom = 2.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = label3,
                color = Color.White
            )
        }
    }
}


/**
 * Each preview builds a ValveState that differs only in deviceTypeNum. It constructs the view
 * model directly with a bare Application instead of going through viewModel(), and passes "100" as
 * the override text along with a fresh FocusRequester.
 */
@Preview
@Composable
fun DiagnosticDataScreenPreviewDeviceNet() {
    // Only deviceTypeNum is set, so which sections appear depends on the ValveState defaults and
    // on the checks that use the device type.
    val mocValve = ValveState(deviceTypeNum = 3)

    BralarioTheme {
        DiagnosticDataContent(mocValve, DiagnosticDataViewModel(Application()), "100", FocusRequester())
    }
}

@Preview
@Composable
fun DiagnosticDataScreenPreviewDeviceNetPrismPI() {
    val mocValve = ValveState(deviceTypeNum = 53)

    BralarioTheme {
        DiagnosticDataContent(mocValve, DiagnosticDataViewModel(Application()), "100", FocusRequester())
    }
}

@Preview
@Composable
fun DiagnosticDataScreenPreviewASI() {
    val mocValve = ValveState(deviceTypeNum = 1)

    BralarioTheme {
        DiagnosticDataContent(mocValve, DiagnosticDataViewModel(Application()), "100", FocusRequester())
    }
}

@Preview
@Composable
fun DiagnosticDataScreenPreview3Wire() {
    val mocValve = ValveState(deviceTypeNum = 160)

    BralarioTheme {
        DiagnosticDataContent(mocValve, DiagnosticDataViewModel(Application()), "100", FocusRequester())
    }
}

@Preview
@Composable
fun DiagnosticDataScreenPreviewExpeditor() {
    val mocValve = ValveState(deviceTypeNum = 58)

    BralarioTheme {
        DiagnosticDataContent(mocValve, DiagnosticDataViewModel(Application()), "100", FocusRequester())
    }
}
