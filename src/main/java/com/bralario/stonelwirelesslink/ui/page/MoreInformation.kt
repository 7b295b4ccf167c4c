/*
 * Shows the detail page for one valve: identification rows, two editable text fields and two
 * buttons that open web pages in a Custom Tab. MoreInformationScreen gets
 * MoreInformationViewModel, hands it the valve once, collects its flows as Compose state and
 * passes those values down to MoreInformationContent along with the view model's handlers.
 * MoreInformationContent keeps no state of its own apart from a scroll state and remembered click
 * lambdas. Edits go back up through the change and done callbacks, while taps on a locked field go
 * to the view model's click handlers. The screen owns a browser-not-found flag, which the
 * content's buttons set and the screen's dialog clears.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.viewmodel.MoreInformationViewModel
import com.bralario.stonelwirelesslink.ui.component.common.BrowserNotFoundDialog
import com.bralario.stonelwirelesslink.ui.component.common.ClickInterceptOverlay
import com.bralario.stonelwirelesslink.ui.component.common.ControlBlockAlertDialog
import com.bralario.stonelwirelesslink.ui.component.common.InformationDialog
import com.bralario.stonelwirelesslink.ui.component.device.DescriptionInput
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.util.showCustomTab

import unnamed.byteArrayToHexString

/**
 * Entry composable for the page. The passed valve is only used to seed the view model; everything
 * drawn afterwards comes from the view model's flows.
 */
@Composable
fun MoreInformationScreen(valve: Valve) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model and its state rather than creating a new one.
    val moreInformationViewModel = viewModel<MoreInformationViewModel>()

    // Starts as null, so the main content below is not drawn at all until the view model emits a
    // valve state.
    val valveState by moreInformationViewModel.valve.collectAsState(null)
    val alertEvent by moreInformationViewModel.alertEvent.collectAsState()
    val description by moreInformationViewModel.description.collectAsState()
    val additionalInfo by moreInformationViewModel.additionalInfo.collectAsState()
    // Defaults to false, so the control-block dialog stays hidden until the view model says
    // otherwise.
    val showControlBlockAlertDialog by moreInformationViewModel.showControlBlockAlertDialog.collectAsState(
        false
    )

    // Plain remember, so the flag survives recomposition but not recreation of the composition,
    // such as after a configuration change.
    val showNoBrowserFound = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Use the passed-in valve for initialization
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once when the screen enters composition. If a
        // different valve is passed later without leaving composition, init is not called again.
        moreInformationViewModel.init(valve)
    }

    // The dialog is passed a fixed true, so it stays on screen for as long as alertEvent is
    // non-null. This composable never clears alertEvent itself.
    alertEvent?.let {
        val title = context.getString(it.titleRes)
        InformationDialog(true, title)
    }

    // Main content display
    valveState?.let {
        // A full-size Column gives MoreInformationContent a ColumnScope, which it needs for its
        // weight modifier.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every callback only forwards to the view model. The shown values come from the
            // collected flows, so an edit appears only after the view model updates description or
            // additionalInfo.
            MoreInformationContent(
                valveState = it,
                description = description,
                onDescriptionChange = { desc -> moreInformationViewModel.updateDescription(desc) },
                onDescriptionDone = { moreInformationViewModel.onUpdateDescriptionDone() },
                additionalInfo = additionalInfo,
                onAdditionalInfoChange = { info -> moreInformationViewModel.updateAdditionalInfo(info) },
                onAdditionalInfoDone = { moreInformationViewModel.onUpdateAdditionalInfoDone() },
                onValveActuatorDescriptionClicked = { moreInformationViewModel.onValveActuatorDescriptionClicked() },
                onAdditionalInformationClicked = { moreInformationViewModel.onAdditionalInformationClicked() },
                showNoBrowserFound = showNoBrowserFound
            )
        }
    }

    // Drawn outside the valveState check, so both dialogs can appear even before any valve state
    // has been emitted.
    ControlBlockAlertDialog(showControlBlockAlertDialog) { moreInformationViewModel.onControlBlockCancel() }
    // Dismissing resets the flag that the content's buttons set when no browser can open a link.
    BrowserNotFoundDialog(showNoBrowserFound.value) { showNoBrowserFound.value = false }
}

/**
 * Stateless body of the page. It is a ColumnScope extension because weight(1f) is only available
 * inside a Column, and it must be called from one (the screen's Column or the preview's).
 */
@Composable
fun ColumnScope.MoreInformationContent(
    valveState: ValveState,
    description: String,
    onDescriptionChange: (String) -> Unit,
    onDescriptionDone: () -> Unit,
    additionalInfo: String,
    onAdditionalInfoChange: (String) -> Unit,
    onAdditionalInfoDone: () -> Unit,
    onValveActuatorDescriptionClicked: () -> Unit,
    onAdditionalInformationClicked: () -> Unit,
    showNoBrowserFound: MutableState<Boolean>
) {
    val context = LocalContext.current
    // weight(1f) gives this column the parent's remaining height and verticalScroll lets the rows
    // scroll within it. The second verticalScroll argument is the enabled flag, set to true here.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(
                rememberScrollState(),
                true
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (valveState.isIOLink) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 1f/3f weights split each such row into a quarter of the width for the label
                // and three quarters for the value.
                Text(
                    text = stringResource(R.string.device_id),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onPrimary
                )
                Text(
                    text = valveState.formattedDeviceId,
                    modifier = Modifier.weight(3f),
                    color = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
        if (valveState.isASI5) {
            // The host row appears only when controllerId is non-null and has at least 7 bytes. A
            // 6-byte or null id hides the row, with no message shown.
            if ((valveState.controllerId != null) && (valveState.controllerId.size >= 7)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.host_asi_id),
                        modifier = Modifier.weight(4f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    // The 4f/9f weights give the label 4/13 of the width and the hex value 9/13.
                    // The text is "0x" followed by whatever byteArrayToHexString returns for the
                    // id.
                    Text(
                        text = "0x" + byteArrayToHexString(valveState.controllerId),
                        modifier = Modifier.weight(9f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }

            // Same rule as the host row: a null deviceId or one shorter than 7 bytes hides this
            // row.
            if ((valveState.deviceId != null) && (valveState.deviceId.size >= 7)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.device_asi_id),
                        modifier = Modifier.weight(4f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Text(
                        text = "0x" + byteArrayToHexString(valveState.deviceId),
                        modifier = Modifier.weight(9f),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }
        // Model, serial and date code rows are always shown, whatever the valve type.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.model),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onPrimary
            )
            // checkNotNull throws IllegalStateException if modelNumber is null, so the screen must
            // only be shown for a state that has a model number. The same holds for the serial
            // number and date code below.
            Text(
                text = checkNotNull(valveState.modelNumber),
                modifier = Modifier.weight(3f),
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.serial_pound_sign),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onPrimary
            )
            Text(
                text = checkNotNull(valveState.serialNumber),
                modifier = Modifier.weight(3f),
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
        // Top alignment keeps the label level with the first line if the date code wraps.
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(R.string.date_code),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onPrimary
            )
            Text(
                text = checkNotNull(valveState.dateCode),
                modifier = Modifier.weight(3f),
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.valve_actuator_description),
                color = MaterialTheme.colorScheme.onPrimary
            )
            Box(contentAlignment = Alignment.TopStart) {
                // The input is enabled only when the device is fully unlocked. Otherwise it is
                // disabled and the overlay above it takes the taps.
                DescriptionInput(
                    description = description,
                    onChange = onDescriptionChange,
                    onDone = onDescriptionDone,
                    enabled = valveState.isDeviceFullyUnlocked()
                )
                // Remembered with the callback as key, so the same lambda instance is reused until
                // a different callback is passed in.
                val onValveActuatorClick = remember(onValveActuatorDescriptionClicked) {
                    { onValveActuatorDescriptionClicked() }
                }
                // Declared after the input so it is drawn above it in the Box, and matchParentSize
                // covers exactly the input's area. Its active flag is the inverse of the input's
                // enabled flag, and taps go to the view model handler for the locked field.
                ClickInterceptOverlay(
                    active = !valveState.isDeviceFullyUnlocked(),
                    modifier = Modifier
                        .matchParentSize()
                        .clickable(onClick = onValveActuatorClick)
                )
            }
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.additional_information),
                color = MaterialTheme.colorScheme.onPrimary
            )
            Box(contentAlignment = Alignment.TopStart) {
                DescriptionInput(
                    description = additionalInfo,
                    onChange = onAdditionalInfoChange,
                    onDone = onAdditionalInfoDone,
                    enabled = valveState.isDeviceFullyUnlocked()
                )
                val onAdditionalInformationClick = remember(onAdditionalInformationClicked) {
                    { onAdditionalInformationClicked() }
                }
                // Same pattern as the description field: while the device is not fully unlocked,
                // the overlay covers the input and sends taps to the additional-information
                // handler.
                ClickInterceptOverlay(
                    active = !valveState.isDeviceFullyUnlocked(),
                    modifier = Modifier
                        .matchParentSize()
                        .clickable(onClick = onAdditionalInformationClick)
                )
            }
        }
        // The two buttons share the width equally through weight(1f) each, with 8dp between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Builds a Custom Tab with the title shown and a green toolbar, then picks a product
            // page by model. The if-else chain stops at the first check that is true, so isISP
            // wins over every model check, and moving a branch changes the result wherever checks
            // overlap. When nothing matches, the last branch is used. ButtonColors takes
            // container, content, disabled container and disabled content colours in that order,
            // which gives white buttons with black text.
            Button(
                onClick = {
                    val builder = CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setInstantAppsEnabled(true)
                        .setDefaultColorSchemeParams(
                            CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(context.getColor(R.color.green))
                                .build()
                        )
                        .build()
                    val url = if (valveState.isISP) {
                        "https://www.partner.example/en-US/Products/ISP/"
                    } else if (valveState.isEclipseEC()) {
                        "http://www.vendor.example/flowcontrol/valve-automation/limit-switches/eclipse/"
                    } else if (valveState.isPrismPI()) {
                        "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/prism-pi/"
                    } else if (valveState.isAxiomAMI()) {
                        "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/axiom-ami/"
                    } else if (valveState.isAxiomAX()) {
                        "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/axiom-ax-explosionproof/"
                    } else if (valveState.isAxiomANX()) {
                        "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/axiom-an"
                    } else if (valveState.isAxiomAN()) {
                        "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/axiom-an"
                    } else {
                        "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/axiom-an/"
                    }
                    showCustomTab(
                        builder,
                        context,
                        url
                    ) { showNoBrowserFound.value = true }
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonColors(
                    Color.White,
                    Color.Black,
                    Color.Gray,
                    Color.White
                )
            ) {
                // Label of the product page button.
                Text(text = stringResource(R.string.product_page))
            }
            // Same tab setup and branch order as the product page button, but it picks an
            // installation manual. The final branch covers any valve that matches none of the
            // checks. If showCustomTab cannot open the link, its trailing lambda sets the flag
            // that makes MoreInformationScreen show BrowserNotFoundDialog.
            Button(
                onClick = {
                    val builder = CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setInstantAppsEnabled(true)
                        .setDefaultColorSchemeParams(
                            CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(context.getColor(R.color.green))
                                .build()
                        )
                        .build()
                    val url = if (valveState.isISP) {
                        "http://bit.ly/39lnYe"
                    } else if (valveState.isEclipseEC()) {
                        "https://www.vendor.example/globalassets/sharepoint/imported/7ec70en.pdf"
                    } else if (valveState.isPrismPI()) {
                        "https://www.vendor.example/globalassets/sharepoint/imported/7pi70en.pdf"
                    } else if (valveState.isAxiomAMI()) {
                        "https://www.vendor.example/globalassets/sharepoint/imported/7ami70en.pdf"
                    } else if (valveState.isAxiomAX()) {
                        "https://www.vendor.example/globalassets/sharepoint/imported/7ax70en.pdf"
                    } else if (valveState.isAxiomANX()) {
                        "https://www.vendor.example/globalassets/sharepoint/imported/7anx70en.pdf"
                    } else if (valveState.isAxiomAN()) {
                        "https://www.vendor.example/globalassets/sharepoint/imported/7an70en.pdf"
                    } else {
                        "https://www.vendor.example/flowcontrol/brands/brand/downloadables/installation-manuals-valve-communication-products/"
                    }
                    showCustomTab(
                        builder,
                        context,
                        url
                    ) { showNoBrowserFound.value = true }
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonColors(
                    Color.White,
                    Color.Black,
                    Color.Gray,
                    Color.White
                )
            ) {
                // Label of the installation manual button.
                Text(text = stringResource(R.string.installation_manual))
            }
        }
    }
}

/**
 * Design-time preview of MoreInformationContent alone, without a view model, so none of the
 * callbacks do anything.
 */
@Preview
@Composable
fun MoreInformationPreview() {
    // Model, serial and date code are set so the checkNotNull calls pass. The description and tag
    // set here are not shown, because the text fields display the "PREVIEW" strings passed below
    // instead.
    val valveState = ValveState(
        modelNumber = "AN97W2NC02RA",
        serialNumber = "A578127",
        description = "Neles B1CU-20\nJamesbury 3 inch 9150",
        tag = "Installed 02/01/18",
        dateCode = "02/18"
    )
    BralarioTheme {
        // This Column provides the ColumnScope that MoreInformationContent requires.
        Column {
            // Local state for the preview only. A button press that fails to open a link sets it,
            // but no dialog is drawn here to show it.
            val showNoBrowserFound = remember { mutableStateOf(false) }
            MoreInformationContent(
                valveState = valveState,
                description = "PREVIEW",
                onDescriptionChange = {},
                onDescriptionDone = {},
                additionalInfo = "PREVIEW",
                onAdditionalInfoChange = {},
                onAdditionalInfoDone = {},
                onValveActuatorDescriptionClicked = {},
                onAdditionalInformationClicked = {},
                showNoBrowserFound = showNoBrowserFound
            )
        }
    }
}
