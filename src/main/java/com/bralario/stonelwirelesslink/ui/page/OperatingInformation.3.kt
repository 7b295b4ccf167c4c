package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState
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
import kotlinx.coroutines.flow.MutableSharedFlow
import unnamed.computeSolenoidStates

/**
 * Lays out the operating page inside an enclosing Column. It must be an extension on ColumnScope
 * because the root Column uses weight(1f). The label and control shown in each row depend on the
 * protocol checks on valveState (DeviceNet, AS-i, AS-i 5, SST, IO-Link, Expeditor).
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
    // weight(1f) lets this column take the height left over in the parent, and verticalScroll
    // scrolls whatever does not fit. Padding comes after the scroll modifier, so the 16 dp inset
    // scrolls along with the content.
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
            Text(
                text = stringResource(R.string.tag),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onPrimary
            )

            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // In each Box on this page, the ClickInterceptOverlay is declared after the input,
                // so it is drawn on top. With matchParentSize it receives taps anywhere over the
                // input before the input does.
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    TagInput(
                        currentTag = valveState.tag,
                        onTagChange = onTagChange,
                        enabled = valveState.isDeviceFullyUnlocked(),
                    )
                    ClickInterceptOverlay(
                        showXIcon = !valveState.isDeviceFullyUnlocked(),
                        modifier = Modifier.matchParentSize().clickable(
                            onClick = onTagInputClicked
                        )
                    )
                }

                // Reset Node exists only for DeviceNet devices.
                if (valveState.isDeviceNet) {
                    SmallButton(
                        text = R.string.reset_node,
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
            if(valveState.isDeviceNet){
                // The DeviceNet, AS-i and AS-i 5 branches each draw their address row only when
                // both address and upperAddress are non-null. Otherwise the row stays empty.
                if(valveState.address != null && valveState.upperAddress != null) {
                    // The label switches to the pending variant whenever address and upperAddress
                    // differ.
                    Text(
                        text = if (valveState.address == valveState.upperAddress)
                            stringResource(R.string.devicenet_address)
                        else stringResource(R.string.devicenet_address_pending),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Box(contentAlignment = Alignment.TopStart) {
                        // DeviceNet takes its current and pending addresses from valveState. The
                        // AS-i branches use the currentAddress parameter instead.
                        AddressInput(
                            currentAddress = valveState.formattedAddress,
                            pendingAddress = valveState.pendingDeviceNetAddress,
                            onAddressChange = onAddressChange,
                            onAddressInputFocusChanged = onAddressInputFocusChanged,
                            enabled = addressInputEnabled || valveState.isDeviceUnlocked(),
                            addressRegex = Regex("^(6[0-3]|[1-5][0-9]|[0-9])$"),
                            addressInputFocusRequester = addressInputFocusRequester
                        )
                        ClickInterceptOverlay(
                            showXIcon = !valveState.isDeviceUnlocked() || !addressInputEnabled,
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
                if(valveState.address != null && valveState.upperAddress != null) {
                    Text(
                        text = stringResource(R.string.as_i_address),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Box(contentAlignment = Alignment.TopStart) {
                        AlphaNumericAddressInput(
                            currentAddress = currentAddress,
                            upperAddressEventFlow = upperAddressEventFlow,
                            isASI31Plus31Extended = valveState.isASIExtended,
                            addressRegex = if (valveState.isASIStandard) Regex("^(3[0-1]|[1-2][0-9]|[0-9])$") else Regex("^(3[0-1][A-B]|[1-2][0-9][A-B]|[0-9][A-B])$"),
                            upperAddressRegex = Regex("^(3[0-1]|[1-2][0-9]|[0-9])$"),
                            onAddressInputFocusChanged = onAddressInputFocusChanged,
                            onAddressChange = onAddressChange,
                            enabled = addressInputEnabled || valveState.isDeviceUnlocked(),
                            addressInputFocusRequester = addressInputFocusRequester
                        )

                        ClickInterceptOverlay(
                            showXIcon = !addressInputEnabled || !valveState.isDeviceUnlocked(),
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
                if(valveState.address != null && valveState.upperAddress != null) {
                    Text(
                        text = stringResource(R.string.as_i_logical_address),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Box(contentAlignment = Alignment.TopStart) {
                        // Accepts logical addresses 0 to 4095. "4095" and "4089" match, "4096"
                        // does not. Up to three digits may carry leading zeros, so "007" also
                        // matches.
                        val regex = Regex("^(409[0-5]|40[0-8][0-9]|[1-3]?[0-9]?[0-9]?[0-9]|[0-9])$")
                        AddressInput(
                            currentAddress = currentAddress,
                            onAddressChange = onAddressChange,
                            onAddressInputFocusChanged = onAddressInputFocusChanged,
                            enabled = addressInputEnabled || valveState.isDeviceUnlocked(),
                            addressRegex = regex,
                            addressInputFocusRequester = addressInputFocusRequester
                        )

                        ClickInterceptOverlay(
                            showXIcon = !addressInputEnabled || !valveState.isDeviceUnlocked(),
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
                // SST, IO-Link and Expeditor devices show only a device-type label here and have
                // no address input.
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
            val config = valveState.config
            var pendingBaud: Int? = null
            // Both sides are null-safe. A null config counts as "no pending baud". A pendingBaud
            // equal to baud also leaves it null. For example, baud = 2 and pendingBaud = 3 gives
            // pendingBaud = 3.
            if (config?.pendingBaud != config?.baud) { // Show pending baud only when pending differs from current baud rate
                pendingBaud = config?.pendingBaud
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The header reads as pending whenever a differing pending baud exists, whatever
                // the current selection.
                Text(
                    text = if (pendingBaud == null) stringResource(R.string.baud) else stringResource(R.string.baud_pending),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onPrimary
                )
                Box(
                    modifier = Modifier
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The three segments share one gray rounded track. The selected segment draws
                    // a lighter background inset 2 dp inside it.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.Gray),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Baud codes map 1 → 125k, 2 → 250k and 3 → 500k. The same code is used
                        // for highlighting and is passed to onBaudChange.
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
                            Text(
                                text = if (pendingBaud == null || pendingBaud != 1) stringResource(R.string._125k) else stringResource(
                                    R.string._125k_pending
                                ),
                                color = if (config?.baud == 1) MaterialTheme.colorScheme.onSecondary else if (valveState.isDeviceUnlocked()) MaterialTheme.colorScheme.onPrimary else Gray1
                            )
                        }

                        Box(
                            modifier = Modifier
                                .weight(weight = 1f, fill = true)
                                .height(40.dp)
                                .padding(2.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .conditional(config?.baud == 2) {
                                    if (valveState.isDeviceUnlocked()) background(White)
                                    else background(Gray1)
                                }
                                .clickable(onClick = { onBaudChange(2) }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = if (pendingBaud == null || pendingBaud != 2) stringResource(R.string._250k) else stringResource(
                                    R.string._250k_pending
                                ),
                                color = if (config?.baud == 2) MaterialTheme.colorScheme.onSecondary else if (valveState.isDeviceUnlocked()) MaterialTheme.colorScheme.onPrimary else Gray1
                            )
                        }


                        Box(
                            modifier = Modifier
                                .weight(weight = 1f, fill = true)
                                .height(40.dp)
                                .padding(2.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .conditional(config?.baud == 3) {
                                    if (valveState.isDeviceUnlocked()) background(White)
                                    else background(Gray1)
                                }
                                .clickable(onClick = { onBaudChange(3) }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = if (pendingBaud == null || pendingBaud != 3) stringResource(R.string._500k) else stringResource(
                                    R.string._500k_pending
                                ),
                                color = if (config?.baud == 3) MaterialTheme.colorScheme.onSecondary else if (valveState.isDeviceUnlocked()) MaterialTheme.colorScheme.onPrimary else Gray1
                            )
                        }
                    }
                    // This overlay spans the whole segmented control, so taps over the segments
                    // reach onBaudInputClicked first.
                    ClickInterceptOverlay(
                        showXIcon = !valveState.isDeviceUnlocked(),
                        modifier = Modifier.matchParentSize()
                            .clickable(onClick = onBaudInputClicked)
                    )
                }
            }
        }

        else if(valveState.isASI5){
            // The unlock state changes only the button colour. The button has no enabled flag and
            // always calls onAdvancedConfigurationClicked.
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
        else if(valveState.isIOLink){
            // IO-Link uses the same Advanced Configuration button as AS-i 5.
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
            Column (
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ){
                // Teach / Set Open / Set Closed | valve position status | Wink
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Only Expeditor devices get Teach, and they get no Set Open or Set
                        // Closed.
                        if (valveState.isExpeditor) {
                            val errorStatus = valveState.errorStatus
                            // A null errorStatus is treated as not calibrating.
                            if (errorStatus != null && errorStatus.calibrating) {
                                // The transition is remembered only while calibrating. When
                                // calibration stops it leaves the composition, and the next
                                // calibration restarts the pulse from white.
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
                                // Reading borderColor.value here recomposes this button on every
                                // animation frame while calibrating.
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
                                SquareButton(
                                    text = stringResource(R.string.teach),
                                    onClick = onTeachClicked,
                                    enabled = valveState.isDeviceUnlocked()
                                )
                            }
                        }

                        // IO-Link, AS-i, AS-i 5 and DeviceNet get Set Open and Set Closed. SST
                        // gets neither these nor Teach.
                        if(valveState.isIOLink || valveState.isASI || valveState.isASI5 || valveState.isDeviceNet){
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
                        if (valveState.isExpeditor) {
                            // A null generalStatus counts as not winking, and the winking state is
                            // passed as isOpening.
                            ExpeditorValvePositionStatus(
                                expeditorPositionStatus = valveState.expeditorPositionStatus,
                                isOpening = valveState.generalStatus?.isWinking == true
                            )
                        } else {
                            ValvePositionStatus(
                                valvePositionStatus = valveState.positionStatus,
                                isOpening = valveState.generalStatus?.isWinking == true
                            )
                        }
                    }

                    // Wink/Stop Wink
                    Column(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End
                    ) {
                        // The wink buttons have no unlock check and stay usable on a locked
                        // device.
                        if (valveState.generalStatus?.isWinking == true) {
                            // This uses the same 500 ms white/Gray3 pulse as the Teaching button,
                            // and it also restarts whenever winking starts again.
                            val transition = rememberInfiniteTransition(label = "Pulsing Glow")
                            val glowColor = transition.animateColor(
                                initialValue = Color.White,
                                targetValue = Gray3,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(250, easing = LinearEasing),
                                    repeatMode = RepeatMode.Reverse
                                ),
                                label = "Pulsing Glow"
                            )
                            // Stop Winking uses 12 sp text. The Wink button keeps SquareButton's
                            // default font size.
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

                    // The visibility, forced state, indicator and label of both outputs all come
                    // from this one result, so the two rows are driven by the same snapshot.
                    val states = valveState.computeSolenoidStates()

                    // Solenoid/Output 1
                    if (states.solenoid1.isVisible()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(contentAlignment = Alignment.TopStart) {
                                // The forceOnEnabled and forceOffEnabled flags carry the current
                                // forced state of solenoid 1, not the lock state. The lock state
                                // is passed separately as enabled.
                                ForceOnOff(
                                    forceOnEnabled = states.solenoid1.isForcedOn(),
                                    forceOffEnabled = states.solenoid1.isForcedOff(),
                                    visible = states.solenoid1.isForceOnOffVisible(),
                                    onForceOnClicked = onForceOutOneOnClicked,
                                    onForceOffClicked = onForceOutOneOffClicked,
                                    enabled = valveState.isDeviceUnlocked()
                                )
                                // Taps over the force controls reach onForceOutOneClicked through
                                // this overlay first.
                                ClickInterceptOverlay(
                                    showXIcon = !valveState.isDeviceUnlocked(),
                                    modifier = Modifier.matchParentSize().clickable(
                                        onClick = {
                                            onForceOutOneClicked()
                                        },
                                    )
                                )
                            }
                            // The row is labelled as an output or a solenoid according to
                            // showAsOutput.
                            Text(
                                text = if (states.solenoid1.showAsOutput) stringResource(R.string.output_1) else stringResource(
                                    R.string.solenoid_1
                                ),
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                            // The indicator never blinks. It shows only on or off.
                            StatusIndicator(
                                color = Yellow,
                                isOn = states.solenoid1.isIndicatorEnabled(),
                                blinking = false
                            )
                        }
                    }

                    // Solenoid/Output 2
                    if (states.solenoid2.isVisible()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(contentAlignment = Alignment.TopStart) {
                                // This mirrors the solenoid 1 row, using the solenoid 2 state and
                                // handlers.
                                ForceOnOff(
                                    forceOnEnabled = states.solenoid2.isForcedOn(),
                                    forceOffEnabled = states.solenoid2.isForcedOff(),
                                    onForceOnClicked = onForceOutTwoOnClicked,
                                    onForceOffClicked = onForceOutTwoOffClicked,
                                    visible = states.solenoid2.isForceOnOffVisible(),
                                    enabled = valveState.isDeviceUnlocked()
                                )
                                // Taps over the solenoid 2 force controls reach
                                // onForceOutTwoClicked first.
                                ClickInterceptOverlay(
                                    showXIcon = !valveState.isDeviceUnlocked(),
                                    modifier = Modifier.matchParentSize().clickable(
                                        onClick = {
                                            onForceOutTwoClicked()
                                        },
                                    )
                                )
                            }
                            Text(
                                text = if (states.solenoid2.showAsOutput) stringResource(R.string.output_2) else stringResource(
                                    R.string.solenoid_2
                                ),
                                color = MaterialTheme.colorScheme.onPrimary,
                            )
                            StatusIndicator(
                                color = Yellow,
                                isOn = states.solenoid2.isIndicatorEnabled(),
                                blinking = false
                            )
                        }
                    }
                }

            }
        }
    }
}
