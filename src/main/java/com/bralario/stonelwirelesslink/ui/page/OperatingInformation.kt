/*
 * Renders the operating-information screen for one valve. Its actions go to an
 * OperatingInformationViewModel, except the advanced-configuration button, which goes to the
 * caller. The screen composable collects the view model's valve state and dialog flags as Compose
 * state. Until the first valve state arrives it composes only the dialogs. After that it lays out
 * the scrollable content, with either a product footer or a row of A/B address buttons below it.
 * The content composable keeps no state of its own: it reads a ValveState, picks rows by device
 * kind and lock state, and reports taps through callbacks, while overlays catch taps on locked
 * controls. The A/B buttons reach the AS-i address field through a shared flow created on the
 * screen, and the preview functions feed the content fixed states with no-op callbacks.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ForceCalibrateAlertContent
import com.bralario.stonelwirelesslink.data.model.ForceOutputAlertContent
import com.bralario.stonelwirelesslink.data.model.ForceTeachAlertContent
import com.bralario.stonelwirelesslink.data.viewmodel.OperatingInformationViewModel
import com.bralario.stonelwirelesslink.ui.component.common.ForceCalibrateAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.ForceOutputAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.ForceTeachAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.AddressChangeAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.BaudChangeAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.ControlBlockAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.ResetNodeAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.SetClosedAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.SetOpenAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.UpdateAddressAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.KeyboardState
import com.bralario.stonelwirelesslink.ui.component.common.keyboardAsState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.bralario.stonelwirelesslink.ui.component.common.ClickInterceptOverlay
import com.bralario.stonelwirelesslink.ui.component.common.SquareButton
import com.bralario.stonelwirelesslink.ui.component.device.AddressInput
import com.bralario.stonelwirelesslink.ui.component.device.AlphaNumericAddressInput
import com.bralario.stonelwirelesslink.ui.component.device.ControlArea
import com.bralario.stonelwirelesslink.ui.component.device.ExpeditorValvePositionStatus
import com.bralario.stonelwirelesslink.ui.component.device.ForceOnOff
import com.bralario.stonelwirelesslink.ui.component.device.SmallButton
import com.bralario.stonelwirelesslink.ui.component.device.StatusIndicator
import com.bralario.stonelwirelesslink.ui.component.device.TagInput
import com.bralario.stonelwirelesslink.ui.component.device.ValvePositionStatus
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.Gray3
import com.bralario.stonelwirelesslink.ui.theme.White
import com.bralario.stonelwirelesslink.ui.theme.Yellow
import com.bralario.stonelwirelesslink.ui.util.conditional
import unnamed.computeSolenoidStates
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import com.bralario.stonelwirelesslink.data.model.OutputStatus
import com.bralario.stonelwirelesslink.ui.theme.Radius
import com.bralario.stonelwirelesslink.ui.theme.BralarioTextStyleType
import com.bralario.stonelwirelesslink.ui.theme.bralarioTextStyle

/**
 * Screen entry point. The valve is handed to the view model once, on first composition, and
 * onAdvancedConfigurationClicked receives that same valve argument, not the state collected from
 * the view model. onBackHandler runs on system back.
 */
@Composable
fun OperatingInformationScreen(
    valve: Valve,
    onAdvancedConfigurationClicked: (Valve) -> Unit,
    onBackHandler: () -> Unit,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions keep talking to the same view model and its flows.
    val viewModel: OperatingInformationViewModel = viewModel()

    // Starts as null until the view model's flow emits. While it is null the whole layout block
    // below is skipped and only the dialogs are composed.
    val valveState by viewModel.valve.collectAsState(null)
    // True while an address field has focus. It is set from onAddressInputFocusChanged and,
    // together with the keyboard state, decides whether the A/B buttons replace the footer.
    val isKeyboardNeeded = remember { mutableStateOf(false) }

    // A MutableSharedFlow built with no arguments has no replay and no buffer. An emitted letter
    // reaches only the collectors active at that moment, and a letter sent while nothing collects
    // is dropped. It is remembered so the content gets the same flow instance on every
    // recomposition.
    val addressInput = remember { MutableSharedFlow<String>() }
    // Scope tied to this composable's place in the composition; coroutines launched on it are
    // cancelled when the screen leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // Click handlers cannot suspend, so each letter is emitted from a new coroutine. With no
    // buffer, emit suspends until every current collector has taken the value.
    val onAddressInput: (String) -> Unit = {
        coroutineScope.launch {
            // The emitted string is exactly the tapped letter, "A" or "B".
            addressInput.emit(it)
        }
    }

    // Every dialog flag collected here starts as false, so no dialog flashes up before the view
    // model's first emission.
    val showSetOpenAlertDialog by viewModel.showSetOpenDialog.collectAsState(false)

    val showSetClosedAlertDialog by viewModel.showSetClosedDialog.collectAsState(false)

    val showBaudChangeAlertDialog by viewModel.showBaudChangeAlertDialog.collectAsState(false)

    val showAddressChangeAlertDialog by viewModel.showAddressChangeAlertDialog.collectAsState(false)

    // Shown before the address field is opened for editing; its continue action below also moves
    // focus to the field.
    val showUpdateAddressAlertDialog by viewModel.showUpdateAddressAlertDialog.collectAsState(false)

    // Current baud code from the device config, 1 when the state or config is missing. It serves
    // only as the remember key on the next line.
    val baud = valveState?.config?.baud ?: 1
    // Holds the code last tapped in the baud row, and the baud dialog's actions read it. Because
    // it is keyed on baud, a change in the reported baud rebuilds it with the new value. For
    // example, with current baud 1, a tap on 3 stores 3; if the device later reports 3, the key
    // changes and the selection is rebuilt as 3.
    val baudSelection = remember(baud) { mutableIntStateOf(valveState?.config?.baud ?: 1) }

    // Address text as the view model holds it. It goes to the AS-i address fields and to the
    // address-change dialog's reset actions.
    val nodeAddressInput by viewModel.currentAddressInput.collectAsState("")

    // Null until the view model supplies a pending address; it is handed to the content as
    // pendingAddress.
    val pendingAddressInput by viewModel.pendingAddressInput.collectAsState(null)
    // Starts false. When it is true, the address fields are enabled even while the device is
    // locked.
    val addressInputEnabled by viewModel.addressInputEnabled.collectAsState(false)

    // Drives the reset-node confirmation, which is reached from the DeviceNet reset button.
    val showResetNodeAlertDialog by viewModel.showResetNodeAlertDialog.collectAsState(false)

    // Drives the control-block dialog, whose only action is cancel.
    val showControlBlockAlertDialog by viewModel.showControlBlockAlertDialog.collectAsState(false)

    // The force dialogs are driven by a content object instead of a flag: isShowing plus the
    // onContinue action to run. The initial value is hidden and has a no-op continue.
    val forceOutputAlertContent by viewModel.forceOutputAlertContent.collectAsState(ForceOutputAlertContent(false, {}))

    val forceTeachAlertContent by viewModel.forceTeachAlertContent.collectAsState(ForceTeachAlertContent(false, {}))

    val forceCalibrateAlertContent by viewModel.forceCalibrateAlertContent.collectAsState(ForceCalibrateAlertContent(false, {}))

    // One FocusRequester is shared by whichever address field is on screen, so the update-address
    // dialog can move focus to it.
    val focusRequester = remember { FocusRequester() }

    // Reports whether the soft keyboard is open; combined with isKeyboardNeeded it decides whether
    // the footer is swapped for the A/B buttons.
    val keyboardState by keyboardAsState()

    // While this screen is composed, system back is consumed here and forwarded to onBackHandler
    // instead of the default back handling.
    BackHandler {
        onBackHandler.invoke()
    }

    // Keyed on Unit, so init runs once when the screen enters the composition. A later
    // recomposition with a different valve argument does not call init again.
    LaunchedEffect(Unit) {
        viewModel.init(valve)
    }

    // Only the layout depends on the state; the dialogs below are composed whether or not it has
    // arrived.
    valveState?.let {
        // Full-size box aligned to the bottom centre, holding the single column below.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The content inside uses weight(1f) to take the height left over, so the footer or
            // the A/B row always sits under it at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // All content callbacks call into the view model except
                // onAdvancedConfigurationClicked. The focus callback also records focus in
                // isKeyboardNeeded. The baud callback stores the tapped code before calling
                // onBaudClick, so the baud dialog's actions can read it.
                OperatingInformationContent(
                    valveState = it,
                    upperAddressEventFlow = addressInput,
                    onAdvancedConfigurationClicked = {
                        onAdvancedConfigurationClicked(valve)
                    },
                    currentAddress = nodeAddressInput,
                    pendingAddress = pendingAddressInput,
                    onAddressInputFocusChanged = {
                        viewModel.onAddressInputFocusChanged(it)
                        isKeyboardNeeded.value = it
                    },
                    onTagChange = { tag ->
                        viewModel.updateTag(tag)
                    },
                    onAddressChange = {
                        viewModel.onAddressChange(it)
                    },
                    onBaudChange = {
                        baudSelection.intValue = it
                        viewModel.onBaudClick()
                    },
                    onWinkClicked = {
                        viewModel.sendWinkCommand(true)
                    },
                    onStopWinkingClicked = {
                        viewModel.sendWinkCommand(false)
                    },
                    onSetOpenClicked = {
                        viewModel.onSetOpenClick()
                    },
                    onSetClosedClicked = {
                        viewModel.onSetClosedClick()
                    },
                    onForceOutOneClicked = {
                        viewModel.onForceOutOneClick()
                    },
                    onForceOutTwoClicked = {
                        viewModel.onForceOutTwoClick()
                    },
                    onForceOutOneOnClicked = {
                        viewModel.onForceOutOneOnClick()
                    },
                    onForceOutOneOffClicked = {
                        viewModel.onForceOutOneOffClick()
                    },
                    onForceOutTwoOnClicked = {
                        viewModel.onForceOutTwoOnClick()
                    },
                    onForceOutTwoOffClicked = {
                        viewModel.onForceOutTwoOffClick()
                    },
                    onAddressInputClick = {
                        viewModel.onAddressClick()
                    },
                    addressInputEnabled = addressInputEnabled,
                    addressInputFocusRequester = focusRequester,
                    onResetNodeClicked = {
                        viewModel.onResetNodeClick()
                    },
                    onTagInputClicked = {
                        viewModel.onTagInputClick()
                    },
                    onBaudInputClicked = {
                        viewModel.onBaudInputClick()
                    },
                    onTeachClicked = {
                        viewModel.onTeachClick()
                    }
                )

                // Address input buttons replace the footer while the address field is edited on an ASI extended valve.
                if (keyboardState == KeyboardState.Opened && isKeyboardNeeded.value && it.isASIExtended) {
                    // Inside this lambda `it` is the tapped letter, not the valve state. The
                    // letter goes into addressInput, which the AS-i field receives as
                    // upperAddressEventFlow.
                    AddressInputButtons {
                        onAddressInput.invoke(it)
                    }
                } else {
                    // The footer shows whenever any part of the condition above is false, for
                    // example while the keyboard is closed or on a valve that is not AS-i
                    // extended.
                    Footer(it)
                }
            }
        }
    }

    // Each dialog is composed every time and shows only while its flag is true. Its buttons call
    // the matching view-model methods, and it disappears only when the view model turns the flag
    // back to false.
    SetOpenAlertDialog(
        showAlertDialog = showSetOpenAlertDialog, {
            viewModel.onSetOpenContinue()
        }, {
            viewModel.onSetOpenCancel()

        }
    )

    // Same pattern as the set-open dialog, for the closed position.
    SetClosedAlertDialog(
        showAlertDialog = showSetClosedAlertDialog,
        onContinue = {
            viewModel.onSetClosedContinue()
        },
        onCancel = {
            viewModel.onSetClosedCancel()
        }
    )

    // Both reset choices send the code held in baudSelection, which is the segment last tapped and
    // not necessarily the device's current baud.
    BaudChangeAlertDialog(
        showAlertDialog = showBaudChangeAlertDialog,
        onResetNow = {
            viewModel.onBaudResetNow(baudSelection.intValue)
        },
        onResetLater = {
            viewModel.onBaudResetLater(baudSelection.intValue)
        },
        onCancel = {
            viewModel.onBaudDismiss()
        }
    )
    // After the view model handles continue, focus is requested on the address field that holds
    // focusRequester, which opens it for typing.
    UpdateAddressAlertDialog(
        showAlertDialog = showUpdateAddressAlertDialog,
        onContinue = {
            viewModel.onUpdateAddressContinue()
            focusRequester.requestFocus()
        },
        onCancel = {
            viewModel.onUpdateAddressCancel()

        }
    )

    // Reset now and reset later both send the address text collected from the view model at the
    // moment of the tap.
    AddressChangeAlertDialog(
        showAlertDialog = showAddressChangeAlertDialog,
        onResetNow = {
            viewModel.onAddressResetNow(nodeAddressInput)
        },
        onResetLater = {
            viewModel.onAddressResetLater(nodeAddressInput)
        },
        onCancel = {
            viewModel.onAddressDismiss()
        }
    )

    // Confirms the reset requested by the DeviceNet reset button; both actions only notify the
    // view model.
    ResetNodeAlertDialog(
        showAlertDialog = showResetNodeAlertDialog,
        onContinue = {
            viewModel.onResetNodeContinue()
        },
        onCancel = {
            viewModel.onResetNodeCancel()
        }
    )

    // Only a cancel action is wired, so the dialog offers nothing to confirm.
    ControlBlockAlertDialog(
        showAlertDialog = showControlBlockAlertDialog,
        onCancel = {
            viewModel.onControlBlockCancel()
        }
    )

    // The continue action comes from the content object, so the view model decides what continue
    // does for the output being forced. Cancel always goes to onForceOutputCancel.
    ForceOutputAlertDialog(
        showAlertDialog = forceOutputAlertContent.isShowing,
        onContinue = forceOutputAlertContent.onContinue,
        onCancel = {
            viewModel.onForceOutputCancel()
        },
    )

    // Same content-object pattern as the output dialog, for teach; the calibrate dialog below
    // follows it as well.
    ForceTeachAlertDialog(
        showAlertDialog = forceTeachAlertContent.isShowing,
        onContinue = forceTeachAlertContent.onContinue,
        onCancel = {
            viewModel.onForceTeachCancel()
        },
    )

    // Continue runs whatever action the view model put in the calibrate content, and cancel goes
    // to onForceCalibrateCancel.
    ForceCalibrateAlertDialog(
        showAlertDialog = forceCalibrateAlertContent.isShowing,
        onContinue = forceCalibrateAlertContent.onContinue,
        onCancel = {
            viewModel.onForceCalibrateCancel()
        },
    )
}

/**
 * Draws one button per letter, A then B, spaced evenly across the width; each tap passes its
 * letter to onButtonClicked. These letters are the same A and B suffixes that the extended AS-i
 * address pattern accepts.
 */
@Composable
fun AddressInputButtons(onButtonClicked: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The list order sets the button order, left to right.
        listOf("A", "B").forEach { address ->
            Button(
                onClick = { onButtonClicked(address) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onPrimary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                )
            ) {
                // The horizontal padding widens each button beyond its single letter.
                Text(
                    text = address,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Draws the app logo at the start and at most one product image at the end, with space between
 * them.
 */
@Composable
fun Footer(state: ValveState) {
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The logo is drawn 20 dp tall, and the product images below 16 dp.
        Image(
            painter = painterResource(id = R.drawable.img_logo),
            contentDescription = stringResource(id = R.string.bralario_logo),
            modifier = Modifier.height(20.dp),
        )
        // The checks run in order and the first true one wins. A state for which more than one is
        // true shows the earlier image, and one for which none is true shows only the logo.
        when {
            state.isAxiom() -> {
                Image(
                    painter = painterResource(id = R.drawable.img_axiom),
                    contentDescription = stringResource(id = R.string.stonel_axiom),
                    modifier = Modifier.height(16.dp),
                )
            }

            state.isPrism() -> {
                Image(
                    painter = painterResource(id = R.drawable.img_prism),
                    contentDescription = stringResource(id = R.string.stonel_prism),
                    modifier = Modifier.height(16.dp),
                )
            }

            state.isEclipse() -> {
                Image(
                    painter = painterResource(id = R.drawable.img_eclipse),
                    contentDescription = stringResource(id = R.string.stone_eclipse),
                    modifier = Modifier.height(16.dp),
                )
            }
        }
    }
}

/**
 * Everything comes from valveState and the arguments, and every action leaves through a callback.
 * As a ColumnScope extension it can use weight(1f) to fill the height its parent column leaves.
 * upperAddressEventFlow defaults to a new flow that nothing emits to, so a caller that omits it
 * gets no A/B input.
 */
@Composable
fun ColumnScope.OperatingInformationContent(
    valveState: ValveState,
    upperAddressEventFlow: MutableSharedFlow<String> = MutableSharedFlow(),
    onAdvancedConfigurationClicked: () -> Unit,
    currentAddress: String,
    pendingAddress: String?,
    onAddressInputFocusChanged: (Boolean) -> Unit,
    onTagChange: (String) -> Unit,
    onAddressChange: (String) -> Unit,
    onBaudChange: (Int) -> Unit,
    onWinkClicked: () -> Unit,
    onStopWinkingClicked: () -> Unit,
    onSetOpenClicked: () -> Unit,
    onSetClosedClicked: () -> Unit,
    onForceOutOneClicked: () -> Unit,
    onForceOutTwoClicked: () -> Unit,
    onForceOutOneOnClicked: () -> Unit,
    onForceOutOneOffClicked: () -> Unit,
    onForceOutTwoOnClicked: () -> Unit,
    onForceOutTwoOffClicked: () -> Unit,
    onAddressInputClick: () -> Unit,
    addressInputEnabled: Boolean,
    addressInputFocusRequester: FocusRequester,
    onResetNodeClicked: () -> Unit,
    onTagInputClicked: () -> Unit,
    onBaudInputClicked: () -> Unit,
    onTeachClicked: () -> Unit
){
    // Padding comes after verticalScroll in the chain, so it sits inside the scrolled content
    // rather than around the viewport.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)

    ) {
        // Tag
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label takes the spare width, pushing the tag field and the reset button to the
            // end of the row.
            Text(
                text = stringResource(R.string.tag),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onPrimary
            )

            // IntrinsicSize.Min gives the tag field and the reset button one shared row height.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The box stacks an overlay on the field; matchParentSize makes the overlay
                // exactly as large as the field.
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    // Editable only when isDeviceFullyUnlocked is true, a different check from the
                    // isDeviceUnlocked used by the other controls in this file.
                    TagInput(
                        tag = valveState.tag,
                        onTagChange = onTagChange,
                        enabled = valveState.isDeviceFullyUnlocked(),
                    )
                    // Whenever the device is not fully unlocked the overlay is active, so taps
                    // reach onTagInputClicked instead of the field.
                    ClickInterceptOverlay(
                        active = !valveState.isDeviceFullyUnlocked(),
                        modifier = Modifier.matchParentSize().clickable(
                            onClick = onTagInputClicked
                        )
                    )
                }

                // The reset button exists only for DeviceNet and is enabled by isDeviceUnlocked,
                // not by the full-unlock check the tag uses.
                if (valveState.isDeviceNet) {
                    SmallButton(
                        label = R.string.reset_node,
                        onClick = onResetNodeClicked,
                        enabled = valveState.isDeviceUnlocked()
                    )
                }
            }
        }

        // Active/Pending Address
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One branch is chosen by device kind, checked in this order: isDeviceNet, isASI,
            // isASI5, isSST, isIOLink, isExpeditor. When none is true the row stays empty.
            if(valveState.isDeviceNet){
                // Label and field appear only when both address and upperAddress are known.
                if(valveState.address != null && valveState.upperAddress != null) {
                    // The label switches to the pending wording whenever address and upperAddress
                    // differ, for example 5 and 12.
                    Text(
                        text = if (valveState.address == valveState.upperAddress)
                            stringResource(R.string.devicenet_address)
                        else stringResource(R.string.devicenet_address_pending),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Box(contentAlignment = Alignment.TopStart) {
                        // The DeviceNet field shows formattedAddress and pendingDeviceNetAddress
                        // from the state, not the view model's currentAddress. Its pattern accepts
                        // whole numbers from 0 to 63 with no leading zero, so "63" matches while
                        // "64" and "07" do not.
                        AddressInput(
                            address = valveState.formattedAddress,
                            pending = valveState.pendingDeviceNetAddress,
                            onAddressChange = onAddressChange,
                            onAddressInputFocusChanged = onAddressInputFocusChanged,
                            enabled = addressInputEnabled || valveState.isDeviceUnlocked(),
                            allowedInput = Regex("^(6[0-3]|[1-5][0-9]|[0-9])$"),
                            focusRequester = addressInputFocusRequester
                        )
                        // The field is enabled when either addressInputEnabled or the unlock check
                        // holds, but the overlay lifts only when both hold. In every other case
                        // taps land on the overlay and go to onAddressInputClick.
                        ClickInterceptOverlay(
                            active = !valveState.isDeviceUnlocked() || !addressInputEnabled,
                            modifier = Modifier.matchParentSize().clickable(
                                onClick = {
                                    onAddressInputClick()
                                }
                            )
                        )
                    }
                }
            }
            else if(valveState.isASI){
                // Same guard as DeviceNet: nothing shows until both address and upperAddress are
                // known.
                if(valveState.address != null && valveState.upperAddress != null) {
                    Text(
                        text = stringResource(R.string.as_i_address),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    // Same field-plus-overlay stack as the DeviceNet branch.
                    Box(contentAlignment = Alignment.TopStart) {
                        // alphaNumeric follows isASIExtended. The primary pattern is 0 to 31 for
                        // standard valves; otherwise it needs 0 to 31 followed by A or B, so "31B"
                        // matches but "32A" and a bare "31" do not. The secondary pattern is
                        // always 0 to 31.
                        AlphaNumericAddressInput(
                            address = currentAddress,
                            upperAddressEventFlow = upperAddressEventFlow,
                            alphaNumeric = valveState.isASIExtended,
                            allowedInputPrimary = if (valveState.isASIStandard) Regex("^(3[0-1]|[1-2][0-9]|[0-9])$") else Regex("^(3[0-1][A-B]|[1-2][0-9][A-B]|[0-9][A-B])$"),
                            allowedInputSecondary = Regex("^(3[0-1]|[1-2][0-9]|[0-9])$"),
                            onShowAddressInputButtons = onAddressInputFocusChanged,
                            onAddressChange = onAddressChange,
                            enabled = addressInputEnabled || valveState.isDeviceUnlocked(),
                            focusRequester = addressInputFocusRequester
                        )

                        // Same overlay rule as DeviceNet: it is inactive only when
                        // addressInputEnabled and the unlock check are both true.
                        ClickInterceptOverlay(
                            active = !addressInputEnabled || !valveState.isDeviceUnlocked(),
                            modifier = Modifier.matchParentSize().clickable(
                                onClick = {
                                    onAddressInputClick()
                                }
                            )
                        )
                    }
                }
            }
            else if(valveState.isASI5){
                // Same guard on address and upperAddress as the other address branches.
                if(valveState.address != null && valveState.upperAddress != null) {
                    Text(
                        text = stringResource(R.string.as_i_logical_address),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    // Field and overlay stacked as in the other address branches.
                    Box(contentAlignment = Alignment.TopStart) {
                        // Accepts any one to three digits, four-digit values from 1000 to 3999,
                        // 4000 to 4089, and 4090 to 4095. For example "4095" matches and "4096"
                        // does not.
                        val regex = Regex("^(409[0-5]|40[0-8][0-9]|[1-3]?[0-9]?[0-9]?[0-9]|[0-9])$")
                        // Shows the view model's currentAddress and, unlike the DeviceNet field,
                        // receives no pending value.
                        AddressInput(
                            address = currentAddress,
                            onAddressChange = onAddressChange,
                            onAddressInputFocusChanged = onAddressInputFocusChanged,
                            enabled = addressInputEnabled || valveState.isDeviceUnlocked(),
                            allowedInput = regex,
                            focusRequester = addressInputFocusRequester
                        )

                        // Same overlay rule: taps go to onAddressInputClick unless both the input
                        // flag and the unlock check are true.
                        ClickInterceptOverlay(
                            active = !addressInputEnabled || !valveState.isDeviceUnlocked(),
                            modifier = Modifier.matchParentSize().clickable(
                                onClick = {
                                    onAddressInputClick()
                                }
                            )
                        )
                    }
                }
            }
            else if(valveState.isSST){
                // SST, IO-Link and Expeditor devices get a fixed label and no address field.
                Text(text = stringResource(R.string.sst_device), color = MaterialTheme.colorScheme.onPrimary)
            }
            else if(valveState.isIOLink){
                Text(text = stringResource(R.string.io_link_device), color = MaterialTheme.colorScheme.onPrimary)
            }
            else if(valveState.isExpeditor) {
                Text(text = stringResource(R.string.expeditor), color = MaterialTheme.colorScheme.onPrimary)
            }
        }

        // Baud
        if(valveState.isDeviceNet) {
            // Config may be null. Every read below uses ?. so a missing config highlights no
            // segment and marks nothing as pending.
            val config = valveState.config
            // Stays null unless the check below finds a pending value that differs from the
            // current one.
            var pendingBaud: Int? = null
            if (config?.pendingBaud != config?.baud) { // Show pending baud only when pending differs from current baud rate
                // Example: baud 1 and pendingBaud 3 give pendingBaud = 3. The label then uses the
                // pending wording and the third segment shows its pending text, while the first
                // stays highlighted.
                pendingBaud = config?.pendingBaud
            }
            // Label and segment control each take half of the row through equal weights.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The baud label uses the pending wording only while pendingBaud holds a value.
                Text(
                    text = if (pendingBaud == null) stringResource(R.string.baud) else stringResource(R.string.baud_pending),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onPrimary
                )
                // The box stacks the lock overlay on top of the three-segment row.
                Box(
                    modifier = Modifier
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Three equal segments for codes 1, 2 and 3, labelled with the _125k, _250k
                    // and _500k strings. The highlight follows config.baud and the pending text
                    // follows pendingBaud.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.Gray),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A tap on a segment calls onBaudChange with that segment's code, even
                        // when the code is already the current baud.
                        Box(
                            modifier = Modifier
                                .weight(weight = 1f, fill = true)
                                .height(40.dp)
                                .padding(2.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .conditional(config?.baud == 1) {
                                    // The highlight is white when unlocked and Gray1 when locked,
                                    // so the current baud stays visible either way.
                                    if (valveState.isDeviceUnlocked()) background(White)
                                    else background(Gray1)
                                }
                                .clickable(onClick = { onBaudChange(1) }),
                            contentAlignment = Alignment.Center
                        ) {
                            // Only the segment whose code equals pendingBaud gets the pending
                            // text. Its colour is onSecondary when highlighted, otherwise
                            // onPrimary when unlocked and Gray1 when locked.
                            Text(
                                text = if (pendingBaud == null || pendingBaud != 1) stringResource(R.string._125k) else stringResource(
                                    R.string._125k_pending
                                ),
                                color = if (config?.baud == 1) MaterialTheme.colorScheme.onSecondary else if (valveState.isDeviceUnlocked()) MaterialTheme.colorScheme.onPrimary else Gray1
                            )
                        }

                        // Segment for code 2, built the same way as the one for code 1.
                        Box(
                            modifier = Modifier
                                .weight(weight = 1f, fill = true)
                                .height(40.dp)
                                .padding(2.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .conditional(config?.baud == 2) {
                                    // Highlight background again depends on the lock state, as in
                                    // segment 1.
                                    if (valveState.isDeviceUnlocked()) background(White)
                                    else background(Gray1)
                                }
                                .clickable(onClick = { onBaudChange(2) }),
                            contentAlignment = Alignment.Center
                        ) {
                            // Pending text and colour rules as in segment 1, checked against code
                            // 2.
                            Text(
                                text = if (pendingBaud == null || pendingBaud != 2) stringResource(R.string._250k) else stringResource(
                                    R.string._250k_pending
                                ),
                                color = if (config?.baud == 2) MaterialTheme.colorScheme.onSecondary else if (valveState.isDeviceUnlocked()) MaterialTheme.colorScheme.onPrimary else Gray1
                            )
                        }


                        // Segment for code 3, built the same way as the other two.
                        Box(
                            modifier = Modifier
                                .weight(weight = 1f, fill = true)
                                .height(40.dp)
                                .padding(2.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .conditional(config?.baud == 3) {
                                    // Highlight background depends on the lock state, as in
                                    // segment 1.
                                    if (valveState.isDeviceUnlocked()) background(White)
                                    else background(Gray1)
                                }
                                .clickable(onClick = { onBaudChange(3) }),
                            contentAlignment = Alignment.Center
                        ) {
                            // Pending text and colour rules as in segment 1, checked against code
                            // 3.
                            Text(
                                text = if (pendingBaud == null || pendingBaud != 3) stringResource(R.string._500k) else stringResource(
                                    R.string._500k_pending
                                ),
                                color = if (config?.baud == 3) MaterialTheme.colorScheme.onSecondary else if (valveState.isDeviceUnlocked()) MaterialTheme.colorScheme.onPrimary else Gray1
                            )
                        }
                    }
                    // When the device is locked, this overlay covers all three segments, so taps
                    // go to onBaudInputClicked and onBaudChange gets none.
                    ClickInterceptOverlay(
                        active = !valveState.isDeviceUnlocked(),
                        modifier = Modifier.matchParentSize()
                            .clickable(onClick = onBaudInputClicked)
                    )
                }
            }
        }

        else if(valveState.isASI5){
            // Only the container colour shows the lock state. No enabled argument is passed, so
            // the Material3 button stays enabled and onAdvancedConfigurationClicked fires whether
            // or not the device is locked.
            Button(
                onClick = onAdvancedConfigurationClicked,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (valveState.isDeviceUnlocked()) Color.White else Gray1,
                    contentColor = Color.Black
                )
            ) {
                // The text stays black on either container colour because contentColor is fixed.
                Text(text = stringResource(R.string.advanced_configuration))
            }
        }
        else if(valveState.isIOLink){
            // The same button for IO-Link. The branches form one if-else chain, so a state shows
            // at most one of the baud row and this button.
            Button(
                onClick = onAdvancedConfigurationClicked,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (valveState.isDeviceUnlocked()) Color.White else Gray1,
                    contentColor = Color.Black
                )
            ) {
                Text(text = stringResource(R.string.advanced_configuration))
            }
        }

        // Control area
        ControlArea {
            // The control area holds two blocks, each with 8 dp spacing: the command/status row
            // and the force-output rows.
            Column (
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ){
                // Teach / Set Open / Set Closed | valve position status | Wink
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top
                ) {
                    // Left column of three equal-weight columns; the row's IntrinsicSize.Min
                    // height lets the wink column centre itself against the tallest one.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The teach button is shown only when isExpeditor is true.
                        if (valveState.isExpeditor) {
                            // Copied into a local so the null check below smart-casts and
                            // calibrating can be read.
                            val errorStatus = valveState.errorStatus
                            // The teaching look is used only when an error status exists and its
                            // calibrating flag is set; a null status shows the plain teach button.
                            if (errorStatus != null && errorStatus.calibrating) {
                                val transition = rememberInfiniteTransition(label = "Pulsing Glow")
                                // The pulse lasts 250 ms each way with reverse repeat, so one
                                // white → Gray3 → white cycle takes 500 ms.
                                val borderColor = transition.animateColor(
                                    initialValue = Color.White,
                                    targetValue = Gray3,
                                    animationSpec = infiniteRepeatable(
                                        animation = tween(250, easing = LinearEasing),
                                        repeatMode = RepeatMode.Reverse
                                    ),
                                    label = "Pulsing Glow"
                                )
                                // While calibrating, the button's colour pulses and its text
                                // changes to the teaching string, but the click still goes to
                                // onTeachClicked.
                                SquareButton(
                                    text = stringResource(R.string.teaching),
                                    colors = ButtonDefaults.buttonColors().copy(
                                        containerColor = borderColor.value,
                                        contentColor = Color.Black
                                    ),
                                    onClick = onTeachClicked,
                                    enabled = valveState.isDeviceUnlocked()
                                )
                            } else {
                                // Plain teach button, enabled by the unlock check.
                                SquareButton(
                                    text = stringResource(R.string.teach),
                                    onClick = onTeachClicked,
                                    enabled = valveState.isDeviceUnlocked()
                                )
                            }
                        }

                        // Set open and set closed are offered only when at least one of isIOLink,
                        // isASI, isASI5 or isDeviceNet is true.
                        if(valveState.isIOLink || valveState.isASI || valveState.isASI5 || valveState.isDeviceNet){
                            // Both buttons are enabled only while isDeviceUnlocked is true, and
                            // they use 12 sp text.
                            SquareButton(
                                text = stringResource(R.string.set_open),
                                onClick = { onSetOpenClicked() },
                                fontSize = 12.sp,
                                enabled = valveState.isDeviceUnlocked()
                            )
                            SquareButton(
                                text = stringResource(R.string.set_closed),
                                onClick = { onSetClosedClicked() },
                                fontSize = 12.sp,
                                enabled = valveState.isDeviceUnlocked()
                            )
                        }
                    }

                    // Valve position status
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Expeditor valves use their own position status type; all other kinds
                        // read positionStatus.
                        if (valveState.isExpeditor) {
                            // isWinking is true only when generalStatus exists and reports
                            // winking; a null status counts as not winking.
                            ExpeditorValvePositionStatus(
                                status = valveState.expeditorPositionStatus,
                                isWinking = valveState.generalStatus?.isWinking == true
                            )
                        } else {
                            // Same winking rule for the general position status.
                            ValvePositionStatus(
                                status = valveState.positionStatus,
                                isWinking = valveState.generalStatus?.isWinking == true
                            )
                        }
                    }

                    // Wink/Stop Wink
                    Column(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End
                    ) {
                        if (valveState.generalStatus?.isWinking == true) {
                            // This uses the same 500 ms white/Gray3 pulse as the Teaching button,
                            // and it also restarts whenever winking starts again.
                            val transition = rememberInfiniteTransition(label = "Pulsing Glow")
                            // The glowing colour is read through .value below, so each frame of
                            // the pulse recomposes the button.
                            val glowColor = transition.animateColor(
                                initialValue = Color.White,
                                targetValue = Gray3,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(250, easing = LinearEasing),
                                    repeatMode = RepeatMode.Reverse
                                ),
                                label = "Pulsing Glow"
                            )
                            // No enabled argument is passed here or on the wink button, so these
                            // two buttons do not follow the lock state the way the commands on the
                            // left do.
                            SquareButton(
                                text = stringResource(R.string.device_list_item_stop_winking),
                                onClick = { onStopWinkingClicked() },
                                fontSize = 12.sp,
                                colors = ButtonDefaults.buttonColors().copy(
                                    containerColor = glowColor.value,
                                    contentColor = Color.Black
                                )
                            )
                        } else {
                            // A static white button while the valve is not winking; a tap asks to
                            // start winking.
                            SquareButton(
                                text = stringResource(R.string.device_list_item_wink),
                                onClick = { onWinkClicked() },
                                colors = ButtonDefaults.buttonColors().copy(
                                    containerColor = Color.White,
                                    contentColor = Color.Black
                                )
                            )
                        }
                    }
                }

                // Force Valve Outputs
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {

                    // The solenoid flags are computed from the state once per composition and
                    // shared by both rows below.
                    val states = valveState.computeSolenoidStates()

                    // Solenoid/Output 1
                    if (states.solenoid1.isVisible) {
                        // The whole row is left out when isVisible is false.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(contentAlignment = Alignment.TopStart) {
                                // The isForcedOn and isForcedOff flags carry the current
                                // forced state of solenoid 1, not the lock state. The lock state
                                // is passed separately as enabled.
                                ForceOnOff(
                                    isForcedOn = states.solenoid1.isForcedOn,
                                    isForcedOff = states.solenoid1.isForcedOff,
                                    visible = states.solenoid1.isForceOnOffVisible,
                                    onForceOnClicked = onForceOutOneOnClicked,
                                    onForceOffClicked = onForceOutOneOffClicked,
                                    enabled = valveState.isDeviceUnlocked()
                                )
                                // When the device is locked, taps on the force controls hit this
                                // overlay and call onForceOutOneClicked instead of the on/off
                                // callbacks.
                                ClickInterceptOverlay(
                                    active = !valveState.isDeviceUnlocked(),
                                    modifier = Modifier.matchParentSize().clickable(
                                        onClick = {
                                            onForceOutOneClicked()
                                        },
                                    )
                                )
                            }
                            // showAsOutput switches the label from the solenoid wording to the
                            // output wording.
                            Text(
                                text = if (states.solenoid1.showAsOutput) stringResource(R.string.output_1) else stringResource(
                                    R.string.solenoid_1
                                ),
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                            // Yellow indicator, lit according to isIndicatorEnabled and never
                            // pulsing here.
                            StatusIndicator(
                                color = Yellow,
                                active = states.solenoid1.isIndicatorEnabled,
                                isPulsing = false
                            )
                        }
                    }

                    // Solenoid/Output 2
                    if (states.solenoid2.isVisible) {
                        // Mirrors the output 1 row, using the solenoid2 flags and the output 2
                        // callbacks.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(contentAlignment = Alignment.TopStart) {
                                // As for output 1, the forced-on and forced-off flags show the
                                // current forced state, and the lock arrives through enabled.
                                ForceOnOff(
                                    isForcedOn = states.solenoid2.isForcedOn,
                                    isForcedOff = states.solenoid2.isForcedOff,
                                    onForceOnClicked = onForceOutTwoOnClicked,
                                    onForceOffClicked = onForceOutTwoOffClicked,
                                    visible = states.solenoid2.isForceOnOffVisible,
                                    enabled = valveState.isDeviceUnlocked()
                                )
                                // When locked, taps go to onForceOutTwoClicked instead of the
                                // on/off callbacks.
                                ClickInterceptOverlay(
                                    active = !valveState.isDeviceUnlocked(),
                                    modifier = Modifier.matchParentSize().clickable(
                                        onClick = {
                                            onForceOutTwoClicked()
                                        },
                                    )
                                )
                            }
                            // Same label rule as output 1, with the output 2 and solenoid 2
                            // strings.
                            Text(
                                text = if (states.solenoid2.showAsOutput) stringResource(R.string.output_2) else stringResource(
                                    R.string.solenoid_2
                                ),
                                color = MaterialTheme.colorScheme.onPrimary,
                            )
                            // Same indicator rule as output 1, read from solenoid2.
                            StatusIndicator(
                                color = Yellow,
                                active = states.solenoid2.isIndicatorEnabled,
                                isPulsing = false
                            )
                        }
                    }
                }

            }
        }
    }
}

/**
 * Renders the content for a state in which only deviceTypeNum is set, with no-op callbacks, so
 * nothing in it can change the state.
 */
@Composable
fun OperatingInformationExpeditorPreview() {
    // Only the valve type code differs from the defaults
    val previewValveState = ValveState(
        deviceTypeNum = 58,
    )

    // The app theme is applied so the colorScheme reads inside the content resolve to it.
    BralarioTheme {
        // The content is a ColumnScope extension, so it has to be called inside a Column like this
        // one.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only handed to the content as its address focus requester; nothing here requests
            // focus.
            val focusRequester = FocusRequester()

            // addressInputEnabled is true, so the state shown is the one with the address open for editing.
            OperatingInformationContent(
                valveState = previewValveState,
                onAdvancedConfigurationClicked = {},
                currentAddress = "",
                pendingAddress = null,
                onAddressInputFocusChanged = {},
                onTagChange = {},
                onAddressChange = {},
                onBaudChange = {},
                onWinkClicked = {},
                onStopWinkingClicked = {},
                onSetOpenClicked = {},
                onSetClosedClicked = {},
                onForceOutOneClicked = {},
                onForceOutTwoClicked = {},
                onForceOutOneOnClicked = {},
                onForceOutOneOffClicked = {},
                onForceOutTwoOnClicked = {},
                onForceOutTwoOffClicked = {},
                onAddressInputClick = {},
                addressInputEnabled = true,
                addressInputFocusRequester = focusRequester,
                onResetNodeClicked = {},
                onTagInputClicked = {},
                onBaudInputClicked = {},
                onTeachClicked = {},
            )
        }
    }
}

/**
 * Renders the content for a state with a different deviceTypeNum; every other argument is the same
 * as in the preceding function.
 */
@Composable
fun OperatingInformationSSTPreview() {
    // Only the valve type code differs from the defaults
    val previewValveState = ValveState(
        deviceTypeNum = 35,
    )

    // The app theme is applied so the content's colours resolve.
    BralarioTheme {
        // The Column provides the ColumnScope the content needs.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The FocusRequester is not remembered, so each composition creates a new one; nothing
            // here requests focus.
            val focusRequester = FocusRequester()

            // upperAddressEventFlow is omitted, so the content's default flow, which never emits,
            // is used.
            OperatingInformationContent(
                valveState = previewValveState,
                onAdvancedConfigurationClicked = {},
                currentAddress = "",
                pendingAddress = null,
                onAddressInputFocusChanged = {},
                onTagChange = {},
                onAddressChange = {},
                onBaudChange = {},
                onWinkClicked = {},
                onStopWinkingClicked = {},
                onSetOpenClicked = {},
                onSetClosedClicked = {},
                onForceOutOneClicked = {},
                onForceOutTwoClicked = {},
                onForceOutOneOnClicked = {},
                onForceOutOneOffClicked = {},
                onForceOutTwoOnClicked = {},
                onForceOutTwoOffClicked = {},
                onAddressInputClick = {},
                addressInputEnabled = true,
                addressInputFocusRequester = focusRequester,
                onResetNodeClicked = {},
                onTagInputClicked = {},
                onBaudInputClicked = {},
                onTeachClicked = {},
            )
        }
    }
}

// Preview of the operating information content for an IO-Link valve.
@Preview
@Composable
fun OperatingInformationIOLinkPreview() {
    // Only deviceTypeNum is set, so every other field keeps its ValveState default. The
    // value 13 is the only input that sets this preview apart from the AS-i one below.
    val previewState = ValveState(
        deviceTypeNum = 13
    )
    // The app theme is applied so the content's colours resolve.
    BralarioTheme {
        // The Column provides the ColumnScope the content needs.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A new FocusRequester is created on each composition and passed only as the address
            // focus target.
            val focusRequester = FocusRequester()
            // Here this is the Column's ColumnScope. Every callback is a no-op, so actions in the
            // preview change nothing.
            OperatingInformationContent(
                upperAddressEventFlow = MutableSharedFlow(),
                valveState = previewState,
                onAdvancedConfigurationClicked = {},
                currentAddress = "",
                pendingAddress = null,
                onAddressInputFocusChanged = {},
                onTagChange = {},
                onAddressChange = {},
                onBaudChange = {},
                onWinkClicked = {},
                onStopWinkingClicked = {},
                onSetOpenClicked = {},
                onSetClosedClicked = {},
                onForceOutOneClicked = {},
                onForceOutTwoClicked = {},
                onForceOutOneOnClicked = {},
                onForceOutOneOffClicked = {},
                onForceOutTwoOnClicked = {},
                onForceOutTwoOffClicked = {},
                onAddressInputClick = {},
                addressInputEnabled = true,
                addressInputFocusRequester = focusRequester,
                onResetNodeClicked = {},
                onTagInputClicked = {},
                onBaudInputClicked = {},
                onTeachClicked = {}
            )
        }

    }
}

// Preview of the operating information content for an AS-i valve.
@Preview
@Composable
fun OperatingInformationASIPreview() {
    // Apart from 1 here, all arguments match the IO-Link preview, including addressInputEnabled = true.
    val previewState = ValveState(
        deviceTypeNum = 1
    )
    // The app theme is applied so the content's colours resolve.
    BralarioTheme {
        // The Column provides the ColumnScope the content needs.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // As in the IO-Link preview, the FocusRequester is created per composition and never
            // asked for focus.
            val focusRequester = FocusRequester()
            // A fresh flow is passed explicitly; nothing emits to it, so the A/B letters never
            // arrive here.
            OperatingInformationContent(
                upperAddressEventFlow = MutableSharedFlow(),
                valveState = previewState,
                onAdvancedConfigurationClicked = {},
                currentAddress = "",
                pendingAddress = null,
                onAddressInputFocusChanged = {},
                onTagChange = {},
                onAddressChange = {},
                onBaudChange = {},
                onWinkClicked = {},
                onStopWinkingClicked = {},
                onSetOpenClicked = {},
                onSetClosedClicked = {},
                onForceOutOneClicked = {},
                onForceOutTwoClicked = {},
                onForceOutOneOnClicked = {},
                onForceOutOneOffClicked = {},
                onForceOutTwoOnClicked = {},
                onForceOutTwoOffClicked = {},
                onAddressInputClick = {},
                addressInputEnabled = true,
                addressInputFocusRequester = focusRequester,
                onResetNodeClicked = {},
                onTagInputClicked = {},
                onBaudInputClicked = {},
                onTeachClicked = {}
            )
        }

    }
}

/**
 * A composable lambda held in a private val, shared by the light and dark wrappers below. It draws
 * a single-line text field with fixed text and a no-op change handler, inside a rounded thin
 * border, with minus and plus icon buttons at the end. Since onValueChange ignores input, typed
 * text never replaces the fixed value.
 */
private val AddressInputButtonsPreview: @Composable () -> Unit = {
    BasicTextField(
        value = "6616",
        onValueChange = {},
        singleLine = true,
        textStyle = bralarioTextStyle(
            type = BralarioTextStyleType.BODY_BASE,
            weight = FontWeight.Bold
        ),
        modifier = Modifier.fillMaxWidth(),
        decorationBox = { innerTextField ->
            Row(
                Modifier
                    .border(
                        width = BralarioTheme.dimensions.borderThin,
                        color = BralarioTheme.colorScheme.onSurfaceVariant,
                        shape = RoundedCornerShape(Radius.HalfFull)
                    )
                    .padding(start = 16.dp, end = 4.dp)
            ) {
                // The decoration box has to call innerTextField exactly once, because that call is
                // where the editable text is drawn.
                innerTextField()

                // The weighted spacer takes the free width, pushing the two icon buttons to the
                // end of the row.
                Spacer(Modifier.weight(1f))

                // A 48 dp touch target with a no-op click.
                IconButton(
                    onClick = { },
                    modifier = Modifier.size(48.dp)
                ) {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services do not read it out.
                    Icon(
                        painter = painterResource(R.drawable.ic_minus),
                        contentDescription = null
                    )
                }

                // Second button with the same size and a no-op click, showing the plus icon.
                IconButton(
                    onClick = { },
                    modifier = Modifier.size(48.dp)
                ) {
                    // Also decorative, with no content description.
                    Icon(
                        painter = painterResource(R.drawable.ic_plus),
                        contentDescription = null
                    )
                }
            }
        }
    )
}

/**
 * Shows the shared sample in the theme's default appearance.
 */
@Composable
fun AddressInputButtonsLightPreview() = BralarioTheme {
    // Invokes the private lambda inside the theme scope, so its BralarioTheme reads resolve.
    AddressInputButtonsPreview()
}

/**
 * Shows the same sample with darkTheme = true, for comparison against the default appearance.
 */
@Composable
fun AddressInputButtonsDarkPreview() = BralarioTheme(darkTheme = true) {
    // The same lambda as above, now under the dark theme.
    AddressInputButtonsPreview()
}

@Composable
fun OperatingInformationDeviceNetPreview() {
    // Fixed sample state for the preview: device type 3 (DeviceNet) and an output status of 0 with every
    // flag false.
    val state = ValveState(
        deviceTypeNum = 3,
        outputStatus = OutputStatus(0, false, false, false, false),
    )

    // The app theme is applied so the content's colours resolve.
    BralarioTheme {
        // The Column provides the ColumnScope the content needs; its height is IntrinsicSize.Min,
        // as in the other previews.
        Column(modifier = Modifier.height(IntrinsicSize.Min), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The arguments are positional and must follow the parameter order: the 21st, true, is
            // addressInputEnabled, and the 22nd is the focus requester. Adding or reordering
            // parameters would shift them. The ninth {} fills onBaudChange and ignores its Int.
            OperatingInformationContent(
                state,
                MutableSharedFlow(),
                {},
                "",
                null,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                true,
                FocusRequester(),
                {},
                {},
                {},
                {}
            )
        }
    }
}
