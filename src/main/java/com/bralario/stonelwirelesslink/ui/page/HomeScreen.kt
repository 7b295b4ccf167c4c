/*
 * Shows the list of nearby valves and drives Bluetooth discovery from a single composable screen,
 * with a preview composable at the end. HomeScreen collects the view model's flows as state,
 * builds the permission list for the running Android version and starts either a permission
 * request, a request to turn Bluetooth on, or a refresh. A shouldRefresh flag hands work to an
 * effect that calls refresh and later marks the first scan as done, which stops the launch-time
 * check from firing again. One dialog is drawn for the current alertEvent, and each dismissal
 * hands control back to the view model so the event is cleared or the operation is ended.
 */
package com.bralario.stonelwirelesslink.ui.page

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.CloudExportStatusAlertContent
import com.bralario.stonelwirelesslink.data.model.CloudImportPreviewAlertContent
import com.bralario.stonelwirelesslink.data.model.ConnectingAlertContent
import com.bralario.stonelwirelesslink.data.model.CopiedAlertContent
import com.bralario.stonelwirelesslink.data.model.EphemeralConnectingAlertContent
import com.bralario.stonelwirelesslink.data.model.ExportStatusAlertContent
import com.bralario.stonelwirelesslink.data.model.ImportFailedStatusAlertContent
import com.bralario.stonelwirelesslink.data.model.ImportFileIncorrectAlertContent
import com.bralario.stonelwirelesslink.data.model.ImportFileNotFoundAlertContent
import com.bralario.stonelwirelesslink.data.model.ImportStatusAlertContent
import com.bralario.stonelwirelesslink.data.model.IntegralImportAlertContent
import com.bralario.stonelwirelesslink.data.model.LocalImportPreviewAlertContent
import com.bralario.stonelwirelesslink.data.model.PasteCompleteAlertContent
import com.bralario.stonelwirelesslink.data.model.PasteWarningAlertContent
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel
import com.bralario.stonelwirelesslink.ui.component.common.ConnectingDialog
import com.bralario.stonelwirelesslink.ui.component.common.ConnectionFailedDialog
import com.bralario.stonelwirelesslink.ui.component.common.ExportingDevicesDialog
import com.bralario.stonelwirelesslink.ui.component.common.ImportingDevicesDialog
import com.bralario.stonelwirelesslink.ui.component.common.ImportingPreviewDialog
import com.bralario.stonelwirelesslink.ui.component.common.InformationDialog
import com.bralario.stonelwirelesslink.ui.component.common.PasteWarningDialog
import com.bralario.stonelwirelesslink.ui.component.device.DeviceListItem
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(
    viewModel: DeviceListViewModel,
    onDeviceSelected: (Valve) -> Unit
) {

    // The context is only used to start the system activity that asks the user to turn Bluetooth
    // on.
    val context = LocalContext.current

    // These three flows are collected with explicit initial values, so the list is empty and both
    // counts are 0 until the first emission.
    val filteredDevices by viewModel.filteredDevicesState.collectAsState(emptyList())
    val totalDeviceCount by viewModel.totalDeviceCount.collectAsState(0)
    val currentDeviceCount by viewModel.currentDeviceCount.collectAsState(0)
    // The flows collected without an initial value start from their own current value; they are
    // compared with == true below, so a null never counts as true.
    val canPaste by viewModel.canPaste.collectAsState()
    val alertEvent by viewModel.alertEvent.collectAsState()
    // Plain remember, so the indicator flag goes back to false when the screen is recreated.
    var isRefreshing by remember { mutableStateOf(false) }
    val isScanning by viewModel.isScanning.collectAsState()
    val isFiltering by viewModel.isFiltering.collectAsState()
    // Saveable, so a scan that already finished is remembered across recreation and the launch
    // effect at the bottom of this block does not ask for permissions or refresh again.
    var hasScanned by rememberSaveable { mutableStateOf(false) }
    val pullToRefreshState = rememberPullToRefreshState()
    val shouldRequestBluetooth by viewModel.shouldRequestBluetooth.collectAsState()
    val bluetoothEnabled by viewModel.isBluetoothEnabled.collectAsState()
    val connectionFailed by viewModel.connectionFailed.collectAsState()

    // The list is rebuilt on every recomposition from the running SDK level. For example, on API
    // 28 it holds BLUETOOTH, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION and WRITE_EXTERNAL_STORAGE, and
    // on API 33 only BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
    val permissions = mutableListOf<String>()
    // S follows R directly, so the two branches together cover every SDK level and exactly one of
    // them adds permissions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        permissions.addAll(
            listOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        )
    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
        permissions.addAll(
            listOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }
    // This check is separate from the branches above, so storage is added on top of the legacy
    // Bluetooth set for API 28 and lower.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    // The value is read again on each recomposition and is used as a snapshot by the callbacks and
    // effects below.
    val allPermissionsGranted = rememberMultiplePermissionsState(permissions).allPermissionsGranted
    // shouldRefresh is a one-shot trigger: code sets it to true and the effect keyed on it clears
    // it after the refresh.
    var shouldRefresh by remember { mutableStateOf(false) }

    // Only a grant of every requested permission leads to a refresh, or with Bluetooth off to the
    // request to turn it on, as at launch. A partial denial is just logged and leaves the screen
    // idle until the user pulls or taps scan again.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.all { it.value }) {
                // A null Bluetooth state is handled like off, so it leads to the enable request
                // rather than a refresh.
                if (bluetoothEnabled == true) shouldRefresh = true else viewModel.requestEnableBluetooth()
            } else {
                Log.d("HomeScreen", "Some permissions were not granted")
            }
        }

    // Setting the flag to false at the end restarts this effect, but the if guard makes that
    // second run do nothing. The indicator stays up for the refresh call plus 1000 ms.
    LaunchedEffect(shouldRefresh) {
        if (shouldRefresh) {
            isRefreshing = true
            viewModel.refresh()
            delay(1000)
            isRefreshing = false
            // Once this is true, later changes to the Bluetooth state no longer trigger the launch
            // logic below.
            hasScanned = true
            shouldRefresh = false
        }
    }

    // Keyed on the Bluetooth state, so the effect runs at first composition and again on every
    // change until a refresh completes. For example, if Bluetooth is off at launch it asks to
    // enable it; when the user turns it on the key changes to true, hasScanned is still false, and
    // a refresh is triggered.
    LaunchedEffect(bluetoothEnabled) {
        if (!hasScanned) {
            if (allPermissionsGranted) {
                if (bluetoothEnabled == true) {
                    shouldRefresh = true
                } else {
                    viewModel.requestEnableBluetooth()
                }
            } else {
                Log.d("HomeScreen", "Requesting permissions on launch...")
                permissionLauncher.launch(permissions.toTypedArray())
            }
        }
    }

    // Acts only when the view model's request flag changes to true while every permission is
    // granted. The effect does not reset the flag itself, so a new request has to change its value
    // before the activity is started again.
    LaunchedEffect(shouldRequestBluetooth) {
        if (shouldRequestBluetooth == true && allPermissionsGranted) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            context.startActivity(enableBtIntent)
        }
    }

    // Used by the pull gesture. Unlike the launch path, it triggers a refresh without checking
    // whether Bluetooth is on.
    val onRefresh = {
        if (allPermissionsGranted) {
            shouldRefresh = true
        } else {
            Log.d("HomeScreen", "Requesting permissions...")
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    // Toggles scanning. When permissions are missing it only launches the request, and the grant
    // path in the launcher callback refreshes instead of scanning. The footer button calls this
    // and then removeUninitializedDevices, so that removal runs even while permissions are only
    // being requested.
    val onScan = {
        if (allPermissionsGranted) {
            if (isScanning == true) {
                viewModel.cancelScan()
            } else {
                viewModel.scan(true)
            }
        } else {
            Log.d("Home Screen", "Requesting permissions...")
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    // Infinite animation for "Scanning..." text color
    val infiniteTransition = rememberInfiniteTransition(label = "ScanningTextInfiniteRepeatingTransition")
    // With reverse repeat mode the colour goes from onPrimary to surfaceVariant in 1000 ms and
    // back in another 1000 ms, a 2000 ms cycle. The transition keeps running, but the footer uses
    // it only while scanning.
    val scanningTextColor by infiniteTransition.animateColor(
        initialValue = MaterialTheme.colorScheme.onPrimary, // Scanning colour
        targetValue = MaterialTheme.colorScheme.surfaceVariant, // Background colour
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "OneThousandDurationLinearEasingReversingColorAnimation"
    )

    // At most one alert dialog is drawn, chosen by the event's runtime type; event types not
    // listed here fall through to the else branch and show nothing.
    alertEvent?.let { event ->
        when (event) {
            is ConnectingAlertContent -> {
                // Dismissing first cancels the connection to the event's valve and then clears the
                // event, so closing the dialog also stops the connection attempt.
                ConnectingDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    onDismissRequest = {
                        viewModel.cancelConnection(event.valve)
                        viewModel.consumeAlertEvent()
                    }
                )
            }

            is EphemeralConnectingAlertContent -> {
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent()
                    }
                )
            }

            is CopiedAlertContent -> {
                // A null serial number is passed to the format as an empty string, so the body
                // still renders.
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    body = stringResource(event.bodyRes, event.serialNumber ?: ""),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent()
                    }
                )
            }

            is PasteWarningAlertContent -> {
                // This dialog takes resource ids and the valve state rather than resolved strings.
                // Confirming passes the dialog's value to onPasteAuthorized, which is left to
                // update the alert event, since nothing here consumes it.
                PasteWarningDialog(
                    titleRes = event.titleRes,
                    bodyRes  = event.bodyRes,
                    state   = event.valveState,
                    onDismissRequest = { viewModel.consumeAlertEvent() },
                    onConfirm = { viewModel.onPasteAuthorized(it) }
                )
            }

            is PasteCompleteAlertContent -> {
                // Both serial numbers fall back to empty strings and fill the body's format
                // arguments in origin-then-target order.
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    body = stringResource(event.bodyRes, event.originSerialNumber ?: "", event.targetSerialNumber ?: ""),
                    onDismissRequest = { viewModel.consumeAlertEvent() }
                )
            }

            is ExportStatusAlertContent -> {
                // Dismissing ends the export through the view model instead of only consuming the
                // event; the body is formatted with the current index.
                ExportingDevicesDialog(
                    title = stringResource(event.titleRes),
                    message = stringResource(event.bodyRes, event.currentIndex),
                    onDismissRequest = { viewModel.endExporting() }
                )
            }
            is CloudExportStatusAlertContent -> {
                // Same dialog as the local export, but dismissal ends the cloud export instead.
                ExportingDevicesDialog(
                    title = stringResource(event.titleRes),
                    message = stringResource(event.bodyRes, event.currentIndex),
                    onDismissRequest = { viewModel.endCloudExporting() }
                )
            }

            is ImportFailedStatusAlertContent -> {
                // bodyRes is nullable on this event type, and !! throws if it is null, so the view
                // model must always set it for this case.
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    body = stringResource(event.bodyRes!!),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent() // clears dialog state
                    }
                )
            }
            is LocalImportPreviewAlertContent -> {
                // Confirming forwards the event's URI to the local import. Dismissing clears the
                // event and starts no import.
                ImportingPreviewDialog(
                    title = stringResource(event.titleRes),
                    message = stringResource(event.bodyRes, event.devicesCount),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent()
                    },
                    onConfirm = {
                        viewModel.onLocalImportConfirmed(event.uri)
                    }
                )
            }
            is CloudImportPreviewAlertContent -> {
                // Unlike the local preview, confirmation takes no argument here.
                ImportingPreviewDialog(
                    title = stringResource(event.titleRes),
                    message = stringResource(event.bodyRes, event.devicesCount),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent()
                    },
                    onConfirm = {
                        viewModel.onCloudImportConfirmed()
                    }
                )
            }
            is ImportStatusAlertContent -> {
                // The three values fill the body format in this order. For example, 8 imported of
                // 10 with 2 locked are passed as 8, 10, 2.
                ImportingDevicesDialog(
                    title = stringResource(event.titleRes),
                    message = stringResource(
                        event.bodyRes,
                        event.importedCount,
                        event.totalCount,
                        event.lockedCount
                    ),
                    onDismissRequest = {
                        viewModel.onImportEnded()
                    }
                )
            }

            is IntegralImportAlertContent -> {
                // The body is formatted with the event's count.
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    body = stringResource(event.bodyRes, event.count),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent()
                    }
                )
            }

            is ImportFileNotFoundAlertContent -> {
                // As with the failed-import case, a null bodyRes throws at the !!.
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    body = stringResource(event.bodyRes!!),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent() // clears dialog state
                    }
                )
            }

            is ImportFileIncorrectAlertContent -> {
                InformationDialog(
                    isShown = true,
                    title = stringResource(event.titleRes),
                    body = stringResource(event.bodyRes!!),
                    onDismissRequest = {
                        viewModel.consumeAlertEvent()
                    }
                )
            }

            else -> {}
        }
    }



    // This dialog is driven by its own flag rather than by alertEvent, so it can appear on top of
    // an alert dialog.
    ConnectionFailedDialog(
        isShown = connectionFailed,
        onDismissRequest = { viewModel.onConnectionFailedDismissed() }
    )

    // The box and its custom indicator share one state object and the same isRefreshing flag, so
    // the indicator follows the refresh effect rather than the gesture alone.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = MaterialTheme.colorScheme.primary
            )
        }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weight makes the list fill the height left over after the footer, which keeps
            // the scan button at the bottom.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The header is a separate item, so the index passed to each device row counts
                // from zero within filteredDevices, not from the list's first row.
                item { ListHeader() }

                items(filteredDevices.size) { index ->
                    val device = filteredDevices[index]

                    // Selecting a valve only starts a connection; navigation through
                    // onDeviceSelected happens when connect invokes its callback with the valve.
                    // Paste is enabled only when canPaste is exactly true.
                    DeviceListItem(
                        device = device,
                        index = index,
                        onWinkClicked = { viewModel.sendWinkCommand(device, true) },
                        onStopWinkingClicked = { viewModel.sendWinkCommand(device, false) },
                        onValveClicked = { targetDevice ->
                            viewModel.connect(targetDevice) { valve ->
                                onDeviceSelected(valve)
                            }
                        },
                        onCopy = { targetDevice -> viewModel.copyDevice(targetDevice) },
                        onPaste = { targetDevice -> viewModel.pasteIntoDevice(targetDevice) },
                        canPaste = canPaste == true
                    )
                }
            }

            // Scanning/Stopped footer
            TextButton(
                onClick = {
                    onScan() // Toggle scanning
                    viewModel.removeUninitializedDevices()
                },
                modifier = Modifier.fillMaxWidth()
            ) {

                // The colour pulses only while scanning; otherwise it stays at onPrimary.
                val textColor = if (isScanning == true) scanningTextColor else MaterialTheme.colorScheme.onPrimary
                // Filtering shows shown-of-total counts, for example 3 and 12 formatted into the
                // filtering string; without filtering only the total is passed.
                val text = if (isFiltering == true) {
                    stringResource(
                        if (isScanning == true) R.string.filtering_for_devices else R.string.filtering_for_devices_stopped,
                        currentDeviceCount,
                        totalDeviceCount
                    )
                } else {
                    stringResource(
                        if (isScanning == true) R.string.scanning_for_devices else R.string.scanning_stopped,
                        totalDeviceCount
                    )
                }

                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}


// ---------- PREVIEWS ----------

@Preview(showBackground = true, backgroundColor = 0xFF009460)
@Composable
fun HomeScreenScanningPreview() {
    // Inside the preview tool LocalInspectionMode is true, so this draws only the theme on the
    // preview's background colour; outside it, an empty padded Column is drawn.
    BralarioTheme {
        if (!LocalInspectionMode.current) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
            ) {
            }
        }
    }
}
