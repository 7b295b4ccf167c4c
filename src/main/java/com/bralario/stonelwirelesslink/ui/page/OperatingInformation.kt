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

/**
 * Everything except the dialogs appears only once the view model emits a valve. The dialogs are
 * composed on every pass, and their flags alone decide whether they show.
 */
@Composable
fun OperatingInformationScreen(
    valve: Valve,
    onAdvancedConfigurationClicked: (Valve) -> Unit,
    onBackHandler: () -> Unit,
) {
    val viewModel: OperatingInformationViewModel = viewModel()

    // Starts as null, so the page body stays blank until the first emission after init.
    val valveState by viewModel.valve.collectAsState(null)
    // Set only from the address field's focus callback. The keyboard opening for another field
    // therefore never brings up the address buttons.
    val isKeyboardNeeded = remember { mutableStateOf(false) }

    // A shared flow with no replay. A value emitted while the content is not collecting is lost,
    // not queued.
    val addressInput = remember { MutableSharedFlow<String>() }
    val coroutineScope = rememberCoroutineScope()

    // emit suspends, so it runs in the composition's scope. Pending emits are cancelled when the
    // screen leaves composition.
    val onAddressInput: (String) -> Unit = {
        coroutineScope.launch {
            addressInput.emit(it)
        }
    }

    val showSetOpenAlertDialog by viewModel.showSetOpenDialog.collectAsState(false)

    val showSetClosedAlertDialog by viewModel.showSetClosedDialog.collectAsState(false)

    val showBaudChangeAlertDialog by viewModel.showBaudChangeAlertDialog.collectAsState(false)

    val showAddressChangeAlertDialog by viewModel.showAddressChangeAlertDialog.collectAsState(false)

    val showUpdateAddressAlertDialog by viewModel.showUpdateAddressAlertDialog.collectAsState(false)

    // Falls back to 1 while the valve or its config is still null.
    val baud = valveState?.config?.baud ?: 1
    // Keyed on the device baud, so an unconfirmed pick is dropped when the reported baud changes.
    // For example, the device reports 2, the user picks 3, then a new state reports 4: the
    // selection resets to 4.
    val baudSelection = remember(baud) { mutableIntStateOf(valveState?.config?.baud ?: 1) }

    val nodeAddressInput by viewModel.currentAddressInput.collectAsState("")

    val hasAddressUnappliedInput by viewModel.pendingAddressInput.collectAsState(null)
    val isAddressValidInput by viewModel.addressInputEnabled.collectAsState(false)

    val showResetNodeAlertDialog by viewModel.showResetNodeAlertDialog.collectAsState(false)

    val showControlBlockAlertDialog by viewModel.showControlBlockAlertDialog.collectAsState(false)

    // Placeholder with the dialog hidden and a no-op continue until the view model emits.
    val forceOutputAlertContent by viewModel.forceOutputAlertContent.collectAsState(ForceOutputAlertContent(false, {}))

    val forceTeachAlertContent by viewModel.forceTeachAlertContent.collectAsState(ForceTeachAlertContent(false, {}))

    val forceCalibrateAlertContent by viewModel.forceCalibrateAlertContent.collectAsState(ForceCalibrateAlertContent(false, {}))

    val focusRequester = remember { FocusRequester() }

    val keyboardState by keyboardAsState()

    BackHandler {
        onBackHandler.invoke()
    }

    // Keyed on Unit, so init runs once per entry into composition. A different valve argument on a
    // later recomposition does not re-run it.
    LaunchedEffect(Unit) {
        viewModel.init(valve)
    }

    valveState?.let {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Advanced configuration receives the valve parameter, not the collected state. A
                // focus change updates both the view model and the keyboard gate. A baud pick is
                // stored before the dialog opens, because the dialog's buttons read it later.
                OperatingInformationContent(
                    valve = it,
                    addressInput = addressInput,
                    onAdvancedConfigurationClicked = {
                        onAdvancedConfigurationClicked(valve)
                    },
                    nodeAddressInput = nodeAddressInput,
                    hasAddressUnappliedInput = hasAddressUnappliedInput,
                    onAddressInputFocusChanged = {
                        viewModel.onAddressInputFocusChanged(it)
                        isKeyboardNeeded.value = it
                    },
                    onTagNumberInputChanged = { tag ->
                        viewModel.updateTag(tag)
                    },
                    onAddressNumberInputChanged = {
                        viewModel.onAddressChange(it)
                    },
                    onBaudSettingChanged = {
                        baudSelection.intValue = it
                        viewModel.onBaudClick()
                    },
                    onSendWinkCommandOn = {
                        viewModel.sendWinkCommand(true)
                    },
                    onSendWinkCommandOff = {
                        viewModel.sendWinkCommand(false)
                    },
                    onSetOpenClick = {
                        viewModel.onSetOpenClick()
                    },
                    onSetClosedClick = {
                        viewModel.onSetClosedClick()
                    },
                    onForceOutOneClick = {
                        viewModel.onForceOutOneClick()
                    },
                    onForceOutTwoClick = {
                        viewModel.onForceOutTwoClick()
                    },
                    onForceOutOneOnClick = {
                        viewModel.onForceOutOneOnClick()
                    },
                    onForceOutOneOffClick = {
                        viewModel.onForceOutOneOffClick()
                    },
                    onForceOutTwoOnClick = {
                        viewModel.onForceOutTwoOnClick()
                    },
                    onForceOutTwoOffClick = {
                        viewModel.onForceOutTwoOffClick()
                    },
                    onNodeInputShiftClick = {
                        viewModel.onAddressClick()
                    },
                    isAddressValidInput = isAddressValidInput,
                    nodeAddressFocusRequester = focusRequester,
                    onResetClick = {
                        viewModel.onResetNodeClick()
                    },
                    onTagInputClick = {
                        viewModel.onTagInputClick()
                    },
                    onBaudInputClick = {
                        viewModel.onBaudInputClick()
                    },
                    onTeachClick = {
                        viewModel.onTeachClick()
                    }
                )

                // Address input buttons replace the footer while the address field is edited on an ASI extended valve.
                if (keyboardState == KeyboardState.Opened && isKeyboardNeeded.value && it.isASIExtended) {
                    AddressInputButtons {
                        // Here it is the typed address text, which shadows the valve. It reaches
                        // the content through the shared flow.
                        onAddressInput.invoke(it)
                    }
                } else {
                    Footer(it)
                }
            }
        }
    }

    // The dialogs sit outside the valve check, so a flag raised before the valve loads still shows
    // its dialog.
    SetOpenAlertDialog(
        showAlertDialog = showSetOpenAlertDialog, {
            viewModel.onSetOpenContinue()
        }, {
            viewModel.onSetOpenCancel()

        }
    )

    SetClosedAlertDialog(
        showAlertDialog = showSetClosedAlertDialog,
        onContinue = {
            viewModel.onSetClosedContinue()
        },
        onCancel = {
            viewModel.onSetClosedCancel()
        }
    )

    // The selection is read when a button is pressed, so it holds the user's last pick.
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
    // Refocusing needs the address field to be composed. That holds only while the valve state is
    // non-null.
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

    // Passes the address text as collected at the moment of the click.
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

    ResetNodeAlertDialog(
        showAlertDialog = showResetNodeAlertDialog,
        onContinue = {
            viewModel.onResetNodeContinue()
        },
        onCancel = {
            viewModel.onResetNodeCancel()
        }
    )

    ControlBlockAlertDialog(
        showAlertDialog = showControlBlockAlertDialog,
        onCancel = {
            viewModel.onControlBlockCancel()
        }
    )

    // Continue comes from the view model's content. The action therefore depends on which force
    // command opened the dialog, while cancel is always the same.
    ForceOutputAlertDialog(
        showAlertDialog = forceOutputAlertContent.isShowing,
        onContinue = forceOutputAlertContent.onContinue,
        onCancel = {
            viewModel.onForceOutputCancel()
        },
    )

    ForceTeachAlertDialog(
        showAlertDialog = forceTeachAlertContent.isShowing,
        onContinue = forceTeachAlertContent.onContinue,
        onCancel = {
            viewModel.onForceTeachCancel()
        },
    )

    ForceCalibrateAlertDialog(
        showAlertDialog = forceCalibrateAlertContent.isShowing,
        onContinue = forceCalibrateAlertContent.onContinue,
        onCancel = {
            viewModel.onForceCalibrateCancel()
        },
    )
}
