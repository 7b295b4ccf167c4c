/*
 * Tracks nearby valves found by a Bluetooth LE scan and runs bulk and single-device operations on
 * them for the UI. Scan results whose manufacturer data carries COMPANY_ID and whose service list
 * includes UUID_SERVICE become Valve objects in the _devices StateFlow, and the filtered, sorted
 * and counted flows are derived from it. Export and import put valves on initializationQueue,
 * where MAX_CONCURRENT_GATT_CONNECTIONS worker coroutines initialize each valve and then append a
 * CSV row or apply a state parsed from a local or Drive CSV file, as _isLocalExporting,
 * _isCloudExporting and _isImporting decide. A start call must set those flags and reset the
 * shared buffer, set or counters before it queues anything, and the matching end call writes the
 * CSV out. Dialogs go through the single _alertContent flow, and each trigger function clears it
 * before posting its own content.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.api.services.drive.model.FileList
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.Constants.Device.Characteristic.UUID_SERVICE
import com.bralario.stonelwirelesslink.data.Constants.Flag.Status.GEN_ERROR_FLAG
import com.bralario.stonelwirelesslink.data.Constants.General.COMPANY_ID
import com.bralario.stonelwirelesslink.data.Constants.General.GATT_FAILURE_RETRY_DELAY
import com.bralario.stonelwirelesslink.data.Constants.General.IMPORT_FILE_DISPLAY_NAME
import com.bralario.stonelwirelesslink.data.Constants.General.MAX_CONCURRENT_GATT_CONNECTIONS
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.domain.operation.DiscoveryOperationException
import com.bralario.stonelwirelesslink.data.domain.operation.DriveManager
import com.bralario.stonelwirelesslink.data.model.AlertContent
import com.bralario.stonelwirelesslink.data.model.CloudExportStatusAlertContent
import com.bralario.stonelwirelesslink.data.model.CloudImportPreviewAlertContent
import com.bralario.stonelwirelesslink.data.model.ConnectingAlertContent
import com.bralario.stonelwirelesslink.data.model.CopiedAlertContent
import com.bralario.stonelwirelesslink.data.model.ExportStatusAlertContent
import com.bralario.stonelwirelesslink.data.model.ImportFileIncorrectAlertContent
import com.bralario.stonelwirelesslink.data.model.ImportFileNotFoundAlertContent
import com.bralario.stonelwirelesslink.data.model.IntegralImportAlertContent
import com.bralario.stonelwirelesslink.data.model.LocalImportPreviewAlertContent
import com.bralario.stonelwirelesslink.data.model.PasteCompleteAlertContent
import com.bralario.stonelwirelesslink.data.model.PasteWarningAlertContent
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.drawer.FilterSortState

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Shorthand for the list held in _devices, kept in the order in which scanning added the valves.
 */
internal typealias DeviceList = List<Valve>

/**
 * Construction registers the Bluetooth state receiver and starts the worker coroutines, and
 * onCleared stops the timer and the scan and unregisters the receiver.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DeviceListViewModel(application: Application) : AndroidViewModel(application) {

    private val bluetoothManager =
        application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val bluetoothAdapter = bluetoothManager.adapter
    // Read through a getter on every use rather than stored, because the adapter returns no LE
    // scanner while Bluetooth is off, so it has to be fetched again once Bluetooth is on.
    private val scanner: BluetoothLeScanner
        get() = bluetoothAdapter.bluetoothLeScanner

    // The one pending connect attempt. It is set when connect launches and cleared by the
    // connection callback, by cancelConnection or by a second connect call.
    private var connectionJob: Job? = null

    // Must be assigned before any cloud export or import runs. saveCsvToCloud, startCloudImporting
    // and startActualCloudImportProcess read it with no check, and reading an unset lateinit
    // throws UninitializedPropertyAccessException.
    internal lateinit var driveManager: DriveManager

    // Holds the discovered valves. updateDeviceList, refresh and removeUninitializedDevices each
    // assign a whole new list, so the StateFlow emits a new value.
    private val _devices = MutableStateFlow<DeviceList>(emptyList())
    // Each worker reads these flags when it dequeues a valve, so a flag set before queuing decides
    // which branch that valve takes.
    internal val _isLocalExporting = MutableStateFlow(false)
    internal val _isCloudExporting = MutableStateFlow(false)
    // True from the start of an actual import until onImportEnded. While it is set, workers apply
    // any matching importedValveStates entry.
    private val _isImporting = MutableStateFlow(false)

    // Work queue for the worker coroutines started in init. With UNLIMITED capacity, trySend does
    // not fail for lack of room, and a valve sent twice is processed twice.
    internal val initializationQueue = Channel<Valve>(Channel.UNLIMITED)

    // Current filter and sort choices, which filteredDevicesState combines with the device states.
    internal val _filterSortState = MutableStateFlow(FilterSortState())

    // Accumulated CSV data for export; a StringBuffer, since the seven workers append in parallel
    private val accumulatedCsvData = StringBuffer()

    // To track exported devices and avoid duplicates, synchronized for the same workers
    internal val exportedSerialNumbers: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    // Imported valve states by serial number
    private val importedValveStates = mutableMapOf<String, ValveState>()

    // Counter to track the number of imported devices processed
    private val importedCount = AtomicInteger(0)  // Thread-safe counter

    // Counter to track the total number of locked devices during import
    private val lockedCount = AtomicInteger(0)  // Thread-safe counter for locked devices

    // A StateFlow for the total number of devices that should be imported (from the CSV)
    internal val totalImportDevices = MutableStateFlow(0)

    // The devices flow is a thin wrapper on `_devices`
    internal val devicesState: Flow<List<ValveState>> =
        _devices.flatMapLatest { devices ->
            // combine over no flows emits nothing, so an emptied list is emitted directly.
            if (devices.isEmpty()) flowOf(emptyList()) else combine(devices.map { it.state }) { it.toList() }
        }

    // A flow of filtered devices based on filter settings
    val filteredDevicesState: Flow<List<ValveState>> =
        _devices.flatMapLatest { devices ->
            combine(
                if (devices.isEmpty()) flowOf(emptyList()) else combine(devices.map { it.state }) { it.toList() },
                _filterSortState
            ) { states, filterSortState ->
                getFilteredDevices(states, filterSortState)
            }
        }

    // Filters first, so sorting works on the smaller list. A device is kept only when applyFilter
    // passes all of its enabled criteria.
    internal fun getFilteredDevices(states: List<ValveState>, filterSortState: FilterSortState): List<ValveState> =
        states.filter { device -> device.applyFilter(filterSortState) }
            .let { filtered ->
                applySort(filtered, filterSortState)
            }

    // Has the same effect as mapping each list to its size: each inner flow emits once, and
    // flatMapLatest replaces it when a new list arrives.
    val totalDeviceCount: Flow<Int> =
        devicesState.flatMapLatest { flow { emit(it.size) } }
    // Same as totalDeviceCount but counted after filtering, so the two can differ, for example 3
    // shown out of 10 found.
    val currentDeviceCount: Flow<Int> =
        filteredDevicesState.flatMapLatest { flow { emit(it.size) } }

    // CRUD capabilities
    private val _copiedDevice = MutableStateFlow<ValveState?>(null)

    // Started eagerly with false, so the value is current even before anything collects it. It
    // turns true after the first successful copy.
    val canPaste: StateFlow<Boolean> = _copiedDevice.map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // One-time events
    internal val _alertContent = MutableStateFlow<AlertContent?>(null)
    // Read-only view of the current dialog content; it holds null after consumeAlertEvent.
    val alertEvent: StateFlow<AlertContent?> = _alertContent.asStateFlow()

    // Variables
    private var timerTask: TimerTask? = null
    // One timer thread runs the scan tasks, and onCleared cancels it.
    private val timer = Timer()
    // resetTimer sets this at once and scan sets it again when the timer task runs, so the flag
    // reflects a request before the scan itself changes.
    internal val _isScanning = MutableStateFlow(false)
    val isScanning: StateFlow<Boolean> = _isScanning.asStateFlow()

    // Mirrors FilterSortState.isFiltering from the last onFilterSortStateChange call.
    private val _isFiltering = MutableStateFlow(false)
    val isFiltering: StateFlow<Boolean> = _isFiltering.asStateFlow()

    private val _shouldRequestBluetooth = MutableStateFlow(false)
    val shouldRequestBluetooth: StateFlow<Boolean>
        get() = _shouldRequestBluetooth

    // Starts from the adapter's state at construction and afterwards follows
    // bluetoothStateReceiver.
    private val _isBluetoothEnabled = MutableStateFlow(bluetoothAdapter.isEnabled)
    val isBluetoothEnabled: StateFlow<Boolean>
        get() = _isBluetoothEnabled

    // connect raises this when the selected state no longer matches any valve, and
    // onConnectionFailedDismissed clears it.
    private val _connectionFailed = MutableStateFlow(false)
    val connectionFailed: StateFlow<Boolean>
        get() = _connectionFailed

    // Runs on the scanner's callback thread. The per-result work, including Valve creation, is
    // moved to Dispatchers.IO.
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)

            if (result == null) return
            val scanRecord: ScanRecord = result.scanRecord ?: return
            // A result is accepted only if its manufacturer data has a COMPANY_ID entry and its
            // advertised service UUIDs include UUID_SERVICE. A record without manufacturer data or
            // without service UUIDs is dropped.
            scanRecord.manufacturerSpecificData?.let { sparseArray ->
                if (sparseArray.indexOfKey(COMPANY_ID) >= 0) {
                    if (scanRecord.serviceUuids?.any { it.uuid.toString() == UUID_SERVICE }
                        != true) {
                        return
                    }
                } else {
                    return
                }
            } ?: return

            // Matching is by hardware address, so a repeated advertisement from a known valve
            // updates that Valve instead of creating another one.
            val valve: Valve? = _devices.value.firstOrNull { it.device!!.address == result.device.address }
            // The newest result is stored on a known valve before the background update starts.
            valve?.scanResult = result
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // For an unknown address a new Valve is built from the result. Two callbacks
                    // for the same new device can both reach this point, and the address check in
                    // updateDeviceList keeps only the first valve.
                    val targetValve = valve ?: Valve(getApplication(), result)
                    // updateOnStartScan reads the scan record. A null serial number keeps a new
                    // valve out of the list, while a valve that is already listed stays listed
                    // whatever this returns.
                    val serialNumber = targetValve.updateOnStartScan(scanRecord)

                    // Instantiate the valve and add it to the list when it is new
                    if (serialNumber != null && valve == null) {
                        updateDeviceList(targetValve)
                    }
                } catch (e: Exception) {
                    // A failure affects only this advertisement, and the next one from the same
                    // device is processed from scratch.
                    e.printStackTrace()
                }
            }
        }
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the final ON and OFF states change the flag. The TURNING_ON and TURNING_OFF
            // transitions leave the last value in place.
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> _isBluetoothEnabled.value = false
                    BluetoothAdapter.STATE_ON -> _isBluetoothEnabled.value = true
                }
            }
        }
    }

    init {
        // Registered on the application context before the workers start, and unregistered in
        // onCleared.
        registerBluetoothReceiver()

        // Start multiple coroutines listening to the same queue,
        // creating parallelism for initialization
        repeat(MAX_CONCURRENT_GATT_CONNECTIONS) {
            // Each worker loops over the channel for the ViewModel's whole life. The for loop
            // suspends while the queue is empty and stops when viewModelScope is cancelled.
            viewModelScope.launch(Dispatchers.IO) {
                // Iterate over items in the queue
                for (valve in initializationQueue) {
                    try {

                        Log.d(
                            "DeviceListViewModel",
                            "Initializing device: ${valve.device!!.name} (${valve.device!!.address})"
                        )

                        // The flags are sampled before initialization, so initializeEphemeral is
                        // told which bulk operation was running when this valve was dequeued.
                        val isExporting = _isLocalExporting.value || _isCloudExporting.value
                        val isImporting = _isImporting.value
                        // Perform advanced config init ( blocking calls here )
                        valve.initializeEphemeral(
                            getApplication(),
                            isExporting,
                            isImporting
                        )

                        // Retrieve the serial number AFTER initialization
                        val serialNumber = valve.state.value.serialNumber
                        Log.d("DeviceListViewModel", "Serial number of valve: $serialNumber")
                        // The row parsed from the import CSV for this serial number, or null when
                        // the file has no row for it.
                        val valveState = importedValveStates[serialNumber]  // Match by serial number

                        if (_isImporting.value && valveState != null) {
                            valve.import(getApplication(), valveState)
                        }

                        when {

                            // Local export is tested before cloud export, and both are tested
                            // before import. The contains check skips the export() work for a
                            // serial that was already written, and the add below decides between
                            // workers that pass the check at the same moment.
                            serialNumber != null  && _isLocalExporting.value == true && !exportedSerialNumbers.contains(serialNumber) -> {
                                val csvLine = valve.export()
                                // Only the worker whose add succeeds writes the row, in one append.
                                if (exportedSerialNumbers.add(serialNumber)) accumulatedCsvData.append(csvLine + "\n")
                                // The count shown is the set's size after this add, for example 4
                                // once four distinct serials have been exported since the set was
                                // cleared.
                                _alertContent.value = ExportStatusAlertContent(
                                            R.string.exporting_nearby_devices_to_local_storage,
                                            R.string.devices_exported,
                                            exportedSerialNumbers.size
                                        )
                            }

                            // Same steps as the local branch, but with the cloud alert text.
                            serialNumber != null && _isCloudExporting.value == true && !exportedSerialNumbers.contains(serialNumber) -> {
                                val csvLine = valve.export()
                                // Only the worker whose add succeeds writes the row, in one append.
                                if (exportedSerialNumbers.add(serialNumber)) accumulatedCsvData.append(csvLine + "\n")
                                _alertContent.value = CloudExportStatusAlertContent(
                                            R.string.exporting_nearby_devices_to_cloud_storage,
                                            R.string.devices_exported,
                                            exportedSerialNumbers.size
                                        )
                            }

                            // Reached only when neither export branch matched. Each import bumps
                            // importedCount, so the third valve imported logs "Imported 3 of" the
                            // value in totalImportDevices.
                            _isImporting.value && valveState != null -> {

                                valve.import(getApplication(), valveState)

                                // Increment the imported count and update UI
                                val count = importedCount.incrementAndGet()
                                withContext(Dispatchers.Main) {
                                    Log.d(
                                        "DeviceListViewModel",
                                        "Imported $count of ${totalImportDevices.value} devices"
                                    )
                                }
                            }

                            else -> {
                                // Also reached when the serial is null or when no bulk operation
                                // is running, for example for a valve dequeued after the flags
                                // were cleared.
                                Log.d(
                                    "DeviceListViewModel",
                                    "Device with serial number $serialNumber has already been exported, skipping."
                                )
                            }

                       }
                    } catch (e: DiscoveryOperationException) {
                        // Only DiscoveryOperationException leads to a retry, through
                        // handleInitializationFailure.
                        e.printStackTrace()
                        handleInitializationFailure(valve)
                    }
                }
            }
        }
    }

    // Works as a toggle: if a connect attempt is pending, the call cancels it and returns without
    // starting a new one. Otherwise it finds the Valve for the state, shows the connecting alert,
    // waits 500 ms, marks the valve persistent and connects, and onConnected runs only for a
    // successful link on a job that was not cancelled.
    fun connect(
        valveState: ValveState,
        onConnected: (Valve) -> Unit,
    ) {
        val currentJob = connectionJob
        if (currentJob != null) {
            currentJob.cancel()
            connectionJob = null
            return
        }
            connectionJob = viewModelScope.launch(Dispatchers.IO) {
            val valve = getValveFromState(valveState)
            valve ?: run {
                Log.e("DeviceListViewModel", "getValveFromState was null")
                // A state with no matching valve, for example after refresh emptied the list,
                // raises connectionFailed and clears any dialog instead of connecting.
                _connectionFailed.value = true
                consumeAlertEvent()
                return@launch
            }

            triggerConnectingAlert(valve)

            // Gives cancelConnection a window to cancel the job before setPersistent and connect
            // reach the device.
            delay(500)

            // Cancellation during delay already throws, so this check also catches a cancel that
            // arrives just as the delay completes.
            if (!isActive) {
                return@launch
            }

            valve.setPersistent()

            valve.connect(
                getApplication(),
            ) { isConnected ->
                connectionJob = null
                // The launched job has completed by the time the reads are done, so only a
                // cancellation by the user skips onConnected, even if the link came up.
                if (isConnected && !coroutineContext.job.isCancelled) {
                    onConnected(valve)
                }
            }
        }
    }

    // Retries failed initializeEphemeral calls during import and export operations
    private suspend fun handleInitializationFailure(valve: Valve) {
        Log.d("Initialization failed for device", "${valve.device?.address}, retrying in 1000ms...")
        // The delay suspends the calling worker, so each failure takes one worker out of the pool
        // for GATT_FAILURE_RETRY_DELAY. The valve then goes to the back of the queue, behind any
        // valves queued in the meantime.
        delay(GATT_FAILURE_RETRY_DELAY)
        initializationQueue.trySend(valve)
    }

    // Finds the valve by an equal state value, and an unknown state does nothing. The connecting
    // alert is cleared by the completion callback passed to startWinking or stopWinking.
    fun sendWinkCommand(valveState: ValveState, enable: Boolean) {
        viewModelScope.launch {
            val valve = _devices.value.firstOrNull { it.state.value == valveState }
            valve?.let {
                triggerConnectingAlert(valve)

                val app = getApplication<Application>()
                if (enable) {
                    it.startWinking(app) { consumeAlertEvent() }
                } else {
                    it.stopWinking(app) { consumeAlertEvent() }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun refresh() {
        // Emptying the list drops every Valve, so devices are found again from fresh
        // advertisements, and resetTimer(true) restarts scanning at once.
        _devices.value = emptyList()
        Log.d("DeviceListViewModel", "Device list cleared")

        resetTimer(true)
    }

    @SuppressLint("MissingPermission")
    fun scan(isScanning: Boolean) {
        Log.d("DeviceListViewModel", "Beginning Scan")

        // With Bluetooth off there is no scan to stop or start, and the adapter has no scanner.
        if (!bluetoothAdapter.isEnabled) return

        // Stopping before starting lets each timer tick restart the scan without starting the same
        // callback twice. cancelDiscovery also ends any classic discovery that is in progress.
        scanner.stopScan(scanCallback)
        bluetoothAdapter.cancelDiscovery()

        // Low-latency mode scans most often and costs the most battery.
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()

        _isScanning.value = isScanning
        // scan(false) only stops the scan.
        if (isScanning) scanner.startScan(
            null,
            scanSettings,
            scanCallback
        )
    }

    // The previous task is cancelled before a new one is scheduled, so the timer holds at most one
    // repeating scan task.
    private fun resetTimer(isScanning: Boolean) {
        _isScanning.value = isScanning

        timerTask?.cancel()

        val localTimerTask = object : TimerTask() {
            override fun run() {
                scan(isScanning)
            }
        }

        val intervalMs = TimeUnit.MINUTES.toMillis(5)
        // The first scan runs immediately, then, while scanning, once every five minutes (300,000
        // ms). A stop runs once, so it cannot end a scan the user starts later.
        if (isScanning) timer.scheduleAtFixedRate(localTimerTask, 0, intervalMs) else timer.schedule(localTimerTask, 0)

        // Stored so the next resetTimer call can cancel it.
        timerTask = localTimerTask
    }

    // Cancels the repeating task and schedules a one-shot scan(false) on the timer thread, which
    // stops the scan.
    fun cancelScan() {
        resetTimer(false)
    }

    // CRUD
    fun copyDevice(valveState: ValveState) {
        // The copied state comes from the callback of Valve.copy. It replaces any earlier copy and
        // makes canPaste true.
        viewModelScope.launch {
            val valve = _devices.value.firstOrNull { it.state.value == valveState }
            valve?.copy(getApplication()) { copiedState ->
                _copiedDevice.value = copiedState
                triggerCopiedAlert(copiedState.serialNumber)
            }
        }
    }

    // Does nothing if no device was copied. The paste target is found by an equal state value, and
    // only the success callback shows an alert.
    fun onPasteAuthorized(valveState: ValveState) {
        viewModelScope.launch {
            val copiedState = _copiedDevice.value ?: return@launch
            val targetValve = _devices.value.firstOrNull { it.state.value == valveState }

            targetValve?.paste(
                getApplication(),
                copiedState,
                { triggerPasteCompleteAlert(copiedState.serialNumber, valveState.serialNumber) },
                {}
            )
        }
    }

    // “Paste” user action triggers the warning
    fun pasteIntoDevice(valveState: ValveState) {
        // First, fire a warning so user can confirm. Then actual paste triggered by `onPasteAuthorized`
        triggerPasteWarningAlert(valveState)
    }

    // The order matters: the flag is set and the buffer and set are reset before any valve is
    // queued, because workers read the flag and append to the buffer as soon as a valve arrives.
    // The buffer starts with exportHeaders plus a newline, so the saved file is that header
    // followed by one row per exported serial.
    fun startExporting() {
        _isLocalExporting.value = true
        accumulatedCsvData.setLength(0)
        accumulatedCsvData.append(exportHeaders).append("\n")

        // Clearing the set means a serial exported in an earlier run is exported again.
        exportedSerialNumbers.clear()

        _alertContent.value =
            ExportStatusAlertContent(
                R.string.exporting_nearby_devices_to_local_storage,
                R.string.devices_exported,
                exportedSerialNumbers.size
            )

        // A device that a worker has already exported by the time the loop reaches it is not
        // queued again.
        viewModelScope.launch(Dispatchers.IO) {
            // Add all devices to the initialization queue
            for (valve in _devices.value) {
                val serialNumber = valve.state.value.serialNumber
                if (!exportedSerialNumbers.contains(serialNumber)) {
                    // Try to add the valve to the channel for processing
                    // If the channel was closed, too, bad
                    initializationQueue.trySend(valve)
                }
            }
        }
    }

    // Passes the result and this ViewModel to the two-argument handleSignInExportResult. Any
    // exception it throws is printed and otherwise dropped.
    fun handleSignInExportResult(result: Intent) {
        Log.d("Drive Export", "handleSignInExportResult")
        viewModelScope.launch {
            try {
                handleSignInExportResult(result, this@DeviceListViewModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Passes the result and this ViewModel to the two-argument handleSignInImportResult. Any
    // exception it throws is printed and otherwise dropped.
    fun handleSignInImportResult(result: Intent) {
        viewModelScope.launch {
            try {
                handleSignInImportResult(result, this@DeviceListViewModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun handleLocalImportResult(uri: Uri) {
        // Both checks must pass: the display name must equal IMPORT_FILE_DISPLAY_NAME and the
        // first line must equal exportHeaders exactly. A file with a reordered column or extra
        // spaces in its header therefore gets the incorrect-file alert.
        if (getFileName(uri) == IMPORT_FILE_DISPLAY_NAME && getHeaderLine(uri) == exportHeaders) {
            startLocalImporting(uri)
        } else {
            triggerLocalCsvIncorrectAlert()
        }
    }

    // Returns the provider's display name from the first row of the query, or null when the query
    // returns no cursor or no rows.
    private fun getFileName(uri: Uri): String? {
        val cursor = getApplication<Application>().contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                return it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            }
        }
        return null
    }

    // Reads only the first line. Returns null when the stream cannot be opened or when the file is
    // empty.
    private fun getHeaderLine(uri: Uri): String? {
        getApplication<Application>().contentResolver.openInputStream(uri)?.use { inputStream ->
            return inputStream.bufferedReader().readLine() // Read only the first line (header)
        }
        return null
    }


    // Follows the same steps as startExporting but with the cloud flag and alert. driveManager is
    // first needed later, in endCloudExporting.
    internal fun startCloudExporting() {
        _isCloudExporting.value = true
        accumulatedCsvData.setLength(0)
        accumulatedCsvData.append(exportHeaders).append("\n")

        exportedSerialNumbers.clear()

        _alertContent.value = CloudExportStatusAlertContent(
            R.string.exporting_nearby_devices_to_cloud_storage,
            R.string.devices_exported,
            exportedSerialNumbers.size
        )

        // Launch a coroutine for device exporting
        viewModelScope.launch(Dispatchers.IO) {
            // Add all devices to the initialization queue
            for (valve in _devices.value) {
                val serialNumber = valve.state.value.serialNumber
                if (!exportedSerialNumbers.contains(serialNumber)) {
                    // Try to add the valve to the channel for processing
                    // If the channel was closed, too, bad
                    initializationQueue.trySend(valve)
                }
            }
        }
    }

    // The flag is cleared before the buffer is read, so workers that dequeue afterwards no longer
    // take the local export branch. Rows appended after this snapshot are not saved.
    fun endExporting() {
        _isLocalExporting.value = false

        val csvContent = accumulatedCsvData.toString()
        saveCsvToFile(csvContent)

        consumeAlertEvent()
    }

    // Same order as endExporting: the cloud flag is cleared first, and then the buffer snapshot is
    // uploaded.
    fun endCloudExporting() {
        _isCloudExporting.value = false

        val csvContent = accumulatedCsvData.toString()
        saveCsvToCloud(csvContent)

        consumeAlertEvent()
    }

    // Column names of the export file, 31 in all, with Serial Number third.
    // handleLocalImportResult compares a file's first line with this string, and parseCsvForImport
    // finds the serial column by its name.
    val exportHeaders = "Time,Valve Tag,Serial Number,Bus Address,Pending Bus Address,Baud Rate,Pending Baud Rate,Valve Description,Additional Info,Model Number,Date Code,Position Input,4-20mA Input,Cycle Count,Lifetime Cycle Count,Current Temperature (C),Minimum Temperature (C),Maximum Temperature (C),Baseline Closed-to-Open Stroke Time,Current Closed-to-Open Stroke Time,Baseline Open-to-Closed Stroke Time,Current Open-to-Closed Stroke Time,Baseline Closed Break Time,Current Closed Break Time,Baseline Open Break Time,Current Open Break Time,Fieldbus Device Tag,Device ID,Advanced Config,Bus Parameters,Bluetooth Low Energy UUID"

    // Matches by equality with each valve's current state value, so a state captured before the
    // valve's state changed may no longer be found.
    private fun getValveFromState(state: ValveState): Valve? {
        return _devices.value.firstOrNull { it.state.value == state }
    }

    // The name is device_export_ plus a yyyyMMdd_HHmmss stamp in the default time zone, so exports
    // sort by time, and two exports in the same second get the same name.
    private fun saveCsvToFile(csvData: String) {
        val context = this.getApplication<Application>()
        val fileName = "device_export_${
            SimpleDateFormat("yyyyMMdd_HHmmss").format(
                Date()
            )
        }.csv"

        // From Android 10 on, the file is written through MediaStore into a subfolder of
        // Downloads, while older versions write it directly to the public Downloads directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For Android 10 (Q) and above, use MediaStore API.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                // Insert into a subdirectory in DIRECTORY_DOWNLOADS named "Bralario"
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/Bralario/"
                )
            }
            val resolver = context.contentResolver
            // A null uri means the record could not be created, and nothing is written.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                try {
                    // The CSV is written as UTF-8, the default charset of toByteArray.
                    resolver.openOutputStream(uri)?.use { outputStream ->
                        outputStream.write(csvData.toByteArray())
                        outputStream.flush()
                    }
                    Log.d("DeviceListViewModel", "CSV file saved: $uri")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                Log.e("DeviceListViewModel", "Failed to create new MediaStore record.")
            }
        } else {
            // For Android versions below Q, use the legacy approach.
            // Get the directory for Downloads and then add a "Bralario" subfolder.
            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val bralarioDir = File(downloadsDir, "Bralario")
            // mkdirs runs only when the folder is missing. If it fails, the save stops with a log
            // entry.
            if (!bralarioDir.exists() && !bralarioDir.mkdirs()) {
                Log.e("DeviceListViewModel", "Failed to create directory: ${bralarioDir.absolutePath}")
                return
            }
            val file = File(bralarioDir, fileName)
            try {
                FileOutputStream(file).use { fos ->
                    fos.write(csvData.toByteArray())
                    fos.flush()
                }
                Log.d("DeviceListViewModel", "CSV file saved: ${file.absolutePath}")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // The Drive calls run on Dispatchers.IO. saveFile writes to the id that createFile returns, so
    // the two calls must run in this order.
    private fun saveCsvToCloud(csvData: String) {
        val fileName = "device_export_${
            SimpleDateFormat("yyyyMMdd_HHmmss").format(
                Date()
            )
        }.csv"
        viewModelScope.launch(Dispatchers.IO) {
            val fileId = driveManager.createFile(fileName)
            driveManager.saveFile(fileId, fileName, csvData)
        }
    }

    // Counts data rows for the preview only. No state is parsed or applied until
    // onLocalImportConfirmed, which opens the same uri again.
    private fun startLocalImporting(uri: Uri) {
        // Open an input stream using the URI
        val inputStream = getApplication<Application>().contentResolver.openInputStream(uri)

        if (inputStream == null) {
            triggerLocalCsvNotFoundAlert()
        } else {
            viewModelScope.launch {
                val devicesCount = parseCsvAndCountDevices(inputStream)

                inputStream.close()

                triggerLocalImportPreviewAlert(devicesCount, uri)
            }
        }
    }

    // Looks for the first Drive file named IMPORT_FILE_DISPLAY_NAME. The second element of
    // readFile's pair is taken as the file text and wrapped as a stream for the same row count
    // that the local path uses.
    internal fun startCloudImporting() {
        viewModelScope.launch(Dispatchers.IO) {
            val fileList: FileList = driveManager.queryFiles()

            val csvFile = fileList.files.find { it.name == IMPORT_FILE_DISPLAY_NAME }

            val inputStream = csvFile?.let {
                val fileContents = driveManager.readFile(csvFile.id)
                readCloudCsvFile(fileContents.second)
            }

            if (inputStream == null) {
                triggerCloudCsvNotFoundAlert()
            } else {
                val devicesCount = parseCsvAndCountDevices(inputStream)

                inputStream.close()

                triggerCloudImportPreviewAlert(devicesCount)
            }
        }
    }

    // Clears the current alert at once and sets the preview in a later coroutine, so the new value
    // is set after this call returns. The uri travels in the alert so that confirming can open the
    // file again.
    internal fun triggerLocalImportPreviewAlert(devicesCount: Int, uri: Uri) {
        consumeAlertEvent()

        viewModelScope.launch {
            _alertContent.value = LocalImportPreviewAlertContent(
                R.string.local_import,
                R.string.devices_identified_in_csv,
                devicesCount,
                uri
            )
        }
    }

    private fun triggerCloudImportPreviewAlert(devicesCount: Int) {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = CloudImportPreviewAlertContent(
                R.string.cloud_import,
                R.string.devices_identified_in_csv,
                devicesCount
            )
        }
    }

    // Counts every line after the header, blank lines included. A header plus three rows gives 3,
    // and an empty file gives 0; a read error stops the count at the rows read so far.
    internal fun parseCsvAndCountDevices(inputStream: InputStream): Int {
        val reader = BufferedReader(InputStreamReader(inputStream))
        var deviceCount = 0

        try {
            // Skip the header row
            reader.readLine()

            // Read each data row and count devices
            while (reader.readLine() != null) {
                deviceCount++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            reader.close()
        }

        return deviceCount
    }

    // One parsed import row: the trimmed fields and the value found in the Serial Number column.
    data class DeviceData(
        val serialNumber: String?,
        val data: List<String>
    )

    // Besides returning the rows, this fills importedValveStates, keyed by serial number, which
    // the workers read. A later row with the same serial replaces the earlier map entry, while the
    // returned list keeps both rows.
    private fun parseCsvForImport(inputStream: InputStream): List<DeviceData> {
        val deviceDataList = mutableListOf<DeviceData>()

        val reader = BufferedReader(InputStreamReader(inputStream))
        try {
            // Skip the header row and get column indices
            val headers = reader.readLine()!!.split(",").map { it.trim() }
            // With the exported header, Serial Number is the third column, at index 2. A header
            // without that column gives an empty result and no states.
            val serialNumberIndex = headers.indexOf("Serial Number")

            if (serialNumberIndex == -1) {
                return deviceDataList
            }

            // Read each data row and parse columns
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // Fields are split at every comma and trimmed. A row too short to reach the serial
                // column is skipped.
                val fields = line!!.split(",").map { it.trim() }
                val serialNumber = fields.getOrNull(serialNumberIndex)

                if (serialNumber != null) {
                    deviceDataList.add(DeviceData(serialNumber, fields))
                    importedValveStates[serialNumber] = ValveState.fromCsv(fields.joinToString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            reader.close()
        }

        return deviceDataList
    }


    // Uses the same clear-then-post pattern as the other trigger functions.
    private fun triggerLocalCsvNotFoundAlert() {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = ImportFileNotFoundAlertContent(
                R.string.notice,
                R.string.could_not_find_csv_file
            )
        }
    }

    // Shown by handleLocalImportResult when the name check or the header check fails.
    private fun triggerLocalCsvIncorrectAlert() {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = ImportFileIncorrectAlertContent(
                R.string.notice,
                R.string.incorrect_csv_file
            )
        }
    }

    // Called from an IO thread by startCloudImporting and on Main by
    // startActualCloudImportProcess. MutableStateFlow accepts writes from either thread.
    internal fun triggerCloudCsvNotFoundAlert() {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = ImportFileNotFoundAlertContent(
                R.string.notice,
                R.string.could_not_find_cloud_csv_file
            )
        }
    }

    private fun findValveBySerialNumber(serialNumber: String): Valve? {
        // Iterate through the list of valves and find the one with a matching serial number
        return _devices.value.firstOrNull { it.state.value.serialNumber == serialNumber }
    }

    // Sets the shared alert to null. Each trigger function calls this before it posts new content.
    fun consumeAlertEvent() {
        _alertContent.value = null
    }

    // Cancels the pending connect job first, so its connection callback sees a cancelled job and
    // skips onConnected. Then it asks the valve to drop its link, and a
    // DiscoveryOperationException from that is printed.
    fun cancelConnection(valve: Valve) {
        connectionJob?.cancel("Canceled by the User")
        connectionJob = null
        viewModelScope.launch {
            try {
                valve.cancelConnection()
            } catch (e: DiscoveryOperationException) {
                e.printStackTrace()
            }
        }
    }

    fun onConnectionFailedDismissed() {
        _connectionFailed.value = false
    }

    fun requestEnableBluetooth() {
        _shouldRequestBluetooth.value = true
    }

    // Carries both the source and the target serial numbers in the alert.
    internal fun triggerPasteCompleteAlert(
        originSerialNumber: String?,
        targetSerialNumber: String?
    ) {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = PasteCompleteAlertContent(
                R.string.success,
                R.string.paste_complete_body,
                originSerialNumber,
                targetSerialNumber
            )
        }
    }

    private fun triggerPasteWarningAlert(valveState: ValveState) {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = PasteWarningAlertContent(
                R.string.dialog_warning_title,
                R.string.paste_warning_body,
                valveState
            )
        }
    }

    private fun triggerCopiedAlert(serialNumber: String?) {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = CopiedAlertContent(
                R.string.success,
                R.string.device_config_copy_success_body,
                serialNumber
            )
        }
    }

    private fun triggerConnectingAlert(valve: Valve) {
        consumeAlertEvent()
        viewModelScope.launch {
            _alertContent.value = ConnectingAlertContent(
                R.string.connecting_title,
                valve
            )
        }
    }

    // Copies the list, appends the valve and assigns the copy, so the StateFlow sees a new list
    // and emits it. A valve whose address is already listed is ignored.
    internal fun updateDeviceList(valve: Valve) {
        // Check if the device is already in the list by address
        val currentList = _devices.value.toMutableList()
        if (currentList.none { it.device!!.address == valve.device!!.address }) {
            currentList.add(valve)
            _devices.value = currentList
            Log.d("DeviceListViewModel", "Device list updated: ${_devices.value.size} devices")
        }
    }

    // The first flag that is set wins: A to Z, then Z to A, then signal strength. sortedBy puts
    // null tags first and sortedByDescending puts them last, and signal strength sorts the
    // strongest first, so -45 comes before -80.
    private fun applySort(
        unsortedFilteredList: List<ValveState>,
        filterSortState: FilterSortState
    ): List<ValveState> {
        Log.d("Filter Sort State", "applying sort")
        return when {
            filterSortState.sortTagAtoZ -> {
                unsortedFilteredList.sortedBy { it.tag }
            }

            filterSortState.sortTagZtoA -> {
                unsortedFilteredList.sortedByDescending { it.tag }
            }

            filterSortState.sortSignalStrength -> {
                unsortedFilteredList.sortedByDescending { it.deviceRSSI }
            }

            else -> emptyList()
        }
    }

    // Both flows are updated together, so filteredDevicesState and isFiltering agree.
    fun onFilterSortStateChange(filterSortState: FilterSortState) {
        Log.d("Filter Sort", "State has been changed to: $filterSortState")
        _filterSortState.value = filterSortState
        _isFiltering.value = filterSortState.isFiltering
    }

    // Enabled criteria are combined with AND, and a disabled one is ignored. With a cycle filter
    // of 1000, a device at 999 cycles fails and one at 1000 passes; a device with no tag or no
    // cycle count fails that filter.
    private fun ValveState.applyFilter(
        filterSortState: FilterSortState
    ): Boolean {
        var matches = true

        // Filter by tag
        if (filterSortState.filterTag) {
            // A missing filter value never matches
            matches = filterSortState.filterTagValue?.let { filterValue ->
                tag?.contains(filterValue, ignoreCase = true) == true
            } ?: false
        }

        // Filter by cycle count
        if (filterSortState.filterCycleCount) {
            // A missing filter value never matches
            matches = matches &&
                (filterSortState.filterCycleCountValue?.let { filterCycleCountValue ->
                    cycleCount?.let { cycleCount ->
                        cycleCount >= filterCycleCountValue
                    } == true
                } ?: false)
        }

        // Filter by device state ( error present or not )
        if (filterSortState.filterDeviceError) {
            // Passes when the GEN_ERROR_FLAG bit is set in the general status, and fails when the
            // status is missing.
            matches = matches &&
                (generalStatus?.value?.let { generalStatus ->
                    (generalStatus.toInt() and GEN_ERROR_FLAG) != 0
                } ?: false)
        }

        // Filter by distance
        if (filterSortState.filterDistance) {
            // Distance is judged by RSSI. With a threshold of -70, a reading of -80 is farther
            // away and fails, while -60 passes; a missing RSSI fails at once.
            val signalStrength = deviceRSSI ?: return false
            if (signalStrength.toFloat() < filterSortState.filterDistanceValue) {
                return false
            }
        }

        return matches
    }

    // The receiver is registered on the application context, so it stays registered until
    // onCleared unregisters it.
    private fun registerBluetoothReceiver() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        getApplication<Application>().registerReceiver(bluetoothStateReceiver, filter)
    }

    // scan(false) is called directly because the cancelled timer can no longer run a stop task. It
    // returns early if Bluetooth is already off.
    override fun onCleared() {
        super.onCleared()
        // The periodic scans and the scan itself end with the ViewModel.
        timer.cancel()
        scan(false)
        getApplication<Application>().unregisterReceiver(bluetoothStateReceiver)
    }

    // Keeps only valves whose state reports isInitialized. Any other valve reappears only when a
    // scan adds it again.
    fun removeUninitializedDevices() {
        _devices.value = _devices.value.filter { it.state.value.isInitialized }
    }

    // Workers that dequeue a valve after this no longer apply imported states.
    fun onImportEnded() {
        _isImporting.value = false
        consumeAlertEvent()
    }

    // Dismisses the preview, then starts the import with the uri that the preview carried.
    fun onLocalImportConfirmed(uri: Uri) {
        consumeAlertEvent()  // Dismiss the preview alert

        // Start the actual import process
        startActualLocalImportProcess(uri)
    }

    fun onCloudImportConfirmed() {
        consumeAlertEvent()  // Dismiss the preview alert

        // Start the actual import process
        startActualCloudImportProcess()
    }

    // Resets the map and counters, sets the flag and queues every current valve, and only then
    // parses the file on Dispatchers.IO into importedValveStates. Each worker looks up its valve's
    // serial in that map once the valve is initialized.
    private fun startActualLocalImportProcess(uri: Uri) {
        importedValveStates.clear()
        importedCount.set(0)
        lockedCount.set(0)  // Reset locked count for the new import session
        _isImporting.value = true

        for (valve in _devices.value) {
            initializationQueue.trySend(valve)
        }

        val inputStream = getApplication<Application>().contentResolver.openInputStream(uri)

        if (inputStream == null) {
            triggerLocalCsvNotFoundAlert()
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val devicesList = parseCsvForImport(inputStream)
                totalImportDevices.value = devicesList.size
                withContext(Dispatchers.Main) {
                    // The alert is chosen from totalImportDevices and lockedCount. With 3 rows and
                    // 3 locked it reports success with 3, and with 3 rows and 1 locked it shows
                    // the queued warning with 1.
                    if (totalImportDevices.value > lockedCount.get()) {
                        _alertContent.value = IntegralImportAlertContent(
                            R.string.import_success,
                            R.string.queued_import_warning,
                            lockedCount.get()
                        )
                    } else {
                        _alertContent.value = IntegralImportAlertContent(
                            R.string.import_success,
                            R.string.successful_import,
                            totalImportDevices.value
                        )
                    }
                }
            }
        }
    }

    // Same steps as the local import, but the file is found by name in Drive. If the file is
    // missing, the cloud not-found alert is shown after the valves have already been queued.
    private fun startActualCloudImportProcess() {
        importedValveStates.clear()
        importedCount.set(0)
        lockedCount.set(0)  // Reset locked count
        _isImporting.value = true

        for (valve in _devices.value) {
            initializationQueue.trySend(valve)
        }

        viewModelScope.launch(Dispatchers.IO) {
            val fileList: FileList = driveManager.queryFiles()
            val csvFile = fileList.files.find { it.name == IMPORT_FILE_DISPLAY_NAME }

            val inputStream = csvFile?.let {
                val fileContents = driveManager.readFile(csvFile.id)
                readCloudCsvFile(fileContents.second)
            }

            if (inputStream == null) {
                withContext(Dispatchers.Main) {
                    triggerCloudCsvNotFoundAlert()
                }
            } else {
                val devicesList = parseCsvForImport(inputStream)
                totalImportDevices.value = devicesList.size
                withContext(Dispatchers.Main) {
                    if (totalImportDevices.value > lockedCount.get()) {
                        _alertContent.value = IntegralImportAlertContent(
                            R.string.import_success,
                            R.string.queued_import_warning,
                            lockedCount.get()
                        )
                    } else {
                        _alertContent.value = IntegralImportAlertContent(
                            R.string.import_success,
                            R.string.successful_import,
                            totalImportDevices.value
                        )
                    }
                }
            }
        }
    }

    // Wraps the Drive text as a byte stream in UTF-8, the default charset of byteInputStream, so
    // the CSV parsers can read it as they read a local file.
    private fun readCloudCsvFile(contents: String): InputStream {
        return contents.byteInputStream()
    }

}
