/*
 * Keeps one Bluetooth valve's observable state and turns each user action into an ordered list of
 * read and write operations, which the current operation manager runs against the device. Advert
 * data enters through updateOnStartScan. It sets RSSI and statuses, restarts the out-of-range
 * timer and, on the first advert only, runs a short read-and-disconnect pass. Each read operation
 * is handed onValveUpdated, so every result reaches the StateFlow through one atomic updateState.
 * operationManager points at either the ephemeral or the persistent manager and must be assigned
 * by initializeEphemeral, setEphemeral or setPersistent before any other Bluetooth call. Paste is
 * the densest part: it compares this valve with another valve's state and collects writes
 * according to lock bits and device family.
 */
package com.bralario.stonelwirelesslink.data.domain

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log

import com.bralario.stonelwirelesslink.data.Constants
import com.bralario.stonelwirelesslink.data.domain.operation.DiscoveryOperationException
import com.bralario.stonelwirelesslink.data.domain.operation.EphemeralOperationManager
import com.bralario.stonelwirelesslink.data.domain.operation.Operation
import com.bralario.stonelwirelesslink.data.domain.operation.OperationManager
import com.bralario.stonelwirelesslink.data.domain.operation.PersistentOperationManager
import com.bralario.stonelwirelesslink.data.domain.operation.getReadAdditionalInfoOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadAddressOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadConfigOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadCycleCountOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadDateCodeOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadDeviceDescriptionOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadDeviceDesignatorOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadDeviceIdOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadDevTypeOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadModelNumberOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadProtocolParamsOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadReadOnlyAnalogValOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadSerialNumberOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadStatusOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadStrokeTimeOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadTempOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getReadValveTagOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteAddressOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteAdditionalInfoOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteAdvProtocolConfig
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteBaudOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteConfigAllBaudOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteDeviceDesignatorOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteDisconnectOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteForceSolenoidOneOnOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteForceSolenoidTwoOnOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteProtocolParams
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteResetCycleCountOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteResetNodeOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteResetTempOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteSetClosedOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteSetExpeditorPositionOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteSetOpenOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteSetTeachOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteValveDescriptionOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteValveTagOperation
import com.bralario.stonelwirelesslink.data.domain.operation.getWriteWinkOperation
import com.bralario.stonelwirelesslink.data.model.ValveState

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import kotlin.reflect.full.memberProperties

import unnamed.extractStatusData
import unnamed.transposeParametersASi5ToIOLink
import unnamed.transposeParametersIOLinkToASi5

/** One thread runs every valve's out-of-range task. */
private val outOfRangeTimers = Timer(true)

/**
 * device is null only for the mock-state constructor, so any method that reaches device!! throws
 * on such a valve.
 */
class Valve(val device: BluetoothDevice?) {
    // Reading this before initializeEphemeral, setEphemeral or setPersistent has run throws
    // UninitializedPropertyAccessException, for example from connect or cleanupBluetooth.
    private lateinit var operationManager: OperationManager
    /**
     * Both come from the scan that found the valve; the list refreshes scanResult on every advert.
     */
    private var context: Context? = null
    internal var scanResult: ScanResult? = null
    // Holds the single pending out-of-range task, so that resetOutOfRange can cancel it before
    // scheduling the next one.
    private var outOfRangeTimer: TimerTask? = null
    // Written through onValveUpdated by read callbacks, by the connection collector, and directly
    // by resetOutOfRange and its timer task.
    internal val _state = MutableStateFlow(ValveState())
    val state: StateFlow<ValveState> get() = _state  // Expose `StateFlow` for observation
    // Both managers are created once per valve, and operationManager only switches between these
    // two instances, so anything a manager keeps survives a switch.
    private val ephemeralOperationManager = EphemeralOperationManager()
    private val persistentOperationManager = PersistentOperationManager()
    /**
     * The isConnected collector launched in initializeEphemeral runs here, off the caller's
     * coroutine; each call replaces the one before.
     */
    private val scope = CoroutineScope(Dispatchers.Default)  // Specify where to collect data
    // Kept so that a repeated initializeEphemeral cancels the earlier collector; without this, two
    // collectors would both write isConnected.
    private var connectionCollector: Job? = null

    // Has no context or scanResult, so updateOnStartScan would throw at scanResult!! on a valve
    // built this way.
    constructor(mockState: ValveState) : this(null) {
        _state.value = mockState
    }

    constructor(context: Context, scanResult: ScanResult) : this(scanResult.device) {
        this.context = context
        this.scanResult = scanResult
    }

    // Assigning goes through setRssi, which smooths it with the previous value.
    @set:JvmName("assignRssi")
    var rssi: Int
        get() = state.value.deviceRSSI ?: 0
        set(value) = setRssi(value)

    /**
     * Applies transform to the current state in one atomic update, so the read callbacks, the
     * connection collector and the out-of-range timer, on their own threads, keep one another's
     * fields. Changes are logged against the state the transform was given.
     */
    private fun updateState(transform: (ValveState) -> ValveState) {
        // MutableStateFlow.update may run the lambda more than once when writers collide, so one
        // change can be logged more than once; the stored result is always the transform of the
        // state that won.
        _state.update { current -> transform(current).also { logChanges(current, it) } }
    }

    // Passed as the callback to every read operation; each operation supplies a transform that
    // copies what it read into the state.
    internal fun onValveUpdated(callback: (ValveState) -> ValveState) {
        updateState(callback) // Notify MutableStateFlow update
    }

    // Walks every ValveState property by reflection and compares with !=, so array-valued
    // properties count as changed whenever a new array instance replaces the old one, even with
    // equal content.
    private fun logChanges(oldState: ValveState, newState: ValveState) {
        ValveState::class.memberProperties.forEach { property ->
            val oldValue = property.get(oldState)
            val newValue = property.get(newState)

            if (oldValue != newValue) {
                // Takes the tag from the new state, so a tag change is logged under the new tag.
                val tag = newState.tag
                val propertyName = property.name
                Log.d("Device State Changed", "Device $tag - $propertyName: $oldValue -> $newValue")
            }
        }
    }

    // Always switches to the ephemeral manager, even when a persistent one was set. The flags pick
    // one of three read lists, export winning over import. Each list ends with a disconnect write.
    suspend fun initializeEphemeral(context: Context, isExporting: Boolean = false, isImporting: Boolean = false) {
        try {
            operationManager = ephemeralOperationManager
            // Cancelled before relaunch so that only one collector per valve follows the current
            // manager's isConnected.
            connectionCollector?.cancel()
            connectionCollector = scope.launch{
                operationManager.isConnected.collect { connected ->
                    updateState { it.copy(isConnected = connected) }
                }
            }
            var operations: List<Operation> = emptyList()
            if (isExporting){
                // Returns before any read and leaves isInitialized false, but the collector
                // launched above keeps running.
                if (!state.value.isConnectable){
                    Log.e("Device Export", "Device that was in the list of found devices is not connectable- ignoring for export")
                    return
                }
                // Export reads the widest set of fields, so that export() can serialize a fully
                // populated state.value afterwards.
                operations = listOf(
                    getReadValveTagOperation(::onValveUpdated),
                    getReadSerialNumberOperation(::onValveUpdated),
                    getReadAddressOperation(state.value.isASI5, ::onValveUpdated),
                    getReadConfigOperation(::onValveUpdated),
                    getReadDeviceDescriptionOperation(::onValveUpdated),
                    getReadAdditionalInfoOperation(::onValveUpdated),
                    getReadModelNumberOperation(::onValveUpdated),
                    getReadDateCodeOperation(::onValveUpdated),
                    getReadReadOnlyAnalogValOperation(::onValveUpdated),
                    getReadCycleCountOperation(::onValveUpdated),
                    getReadTempOperation(::onValveUpdated),
                    getReadStrokeTimeOperation(::onValveUpdated),
                    getReadDeviceIdOperation(::onValveUpdated),
                    getReadProtocolParamsOperation(::onValveUpdated),
                    getReadStatusOperation(state.value.isConnectable, ::onValveUpdated),
                    getWriteDisconnectOperation()
                )
            } else if (isImporting) {
                // Import reads exactly the fields that import() compares: tag, description,
                // additional info, designator, address and config.
                operations = listOf(
                    getReadValveTagOperation(::onValveUpdated),
                    getReadDeviceDescriptionOperation(::onValveUpdated),
                    getReadAdditionalInfoOperation(::onValveUpdated),
                    getReadDeviceDesignatorOperation(::onValveUpdated),
                    getReadAddressOperation(state.value.isASI5, ::onValveUpdated),
                    getReadConfigOperation(::onValveUpdated),
                    getReadModelNumberOperation(::onValveUpdated),
                    getReadStatusOperation(state.value.isConnectable, ::onValveUpdated),
                    getReadSerialNumberOperation(::onValveUpdated),
                    getWriteDisconnectOperation()
                )
            } else {
                // Default pass for a newly seen valve: only the summary fields shown in the list.
                operations = listOf(
                    getReadValveTagOperation(::onValveUpdated),
                    getReadSerialNumberOperation(::onValveUpdated),
                    getReadModelNumberOperation(::onValveUpdated),
                    getReadCycleCountOperation(::onValveUpdated),
                    getReadStatusOperation(state.value.isConnectable, ::onValveUpdated),
                    getWriteDisconnectOperation()
                )
            }
            // process suspends until the list has run. The Boolean it reports sets isConnected to
            // true; false leaves isConnected to the collector.
            operationManager.process(context, operations, device!!) { isBonded ->
                if (isBonded) {
                    // This will also update the MutableStateFlow
                    updateState { it.copy(isConnected = true) }
                }
            }
            // Reached only when every read ran; removeUninitializedDevices keeps such valves.
            updateState { it.copy(isInitialized = true) }
        } catch (e: DiscoveryOperationException){
            // A DiscoveryOperationException is logged and rethrown, leaving isInitialized false,
            // so the next advert reaching updateOnStartScan retries the whole pass.
            Log.e("Valve", "Ephemeral Initialization Failed: ${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Takes the advert's three status words, the RSSI and connectability, and reads the valve's
     * summary over a short connection the first time. Returns the serial number, or null when the
     * advert carries no valve data.
     */
    suspend fun updateOnStartScan(scanRecord: ScanRecord): String? {
        // Only manufacturer data under Constants.General.COMPANY_ID is considered; data shorter
        // than six bytes is rejected before extractStatusData reads it.
        val data = scanRecord.getManufacturerSpecificData(Constants.General.COMPANY_ID)
        // An unusable advert changes nothing, not even the out-of-range timer, so such adverts
        // alone still let the valve go out of range.
        if (data == null || data.size < 6) return null
        val (generalStatus, inputStatus, outputStatus) = extractStatusData(data)
        // scanResult!! holds only for valves built from a scan. The assignment goes through the
        // rssi setter.
        rssi = scanResult!!.rssi
        setStatuses(generalStatus, inputStatus, outputStatus, scanResult!!.isConnectable)
        // Every usable advert restarts the 15-second window.
        resetOutOfRange()
        // Only the first usable advert triggers the read pass, and the caller suspends until it
        // finishes. An exception propagates out of this method, and the next advert tries again.
        if (!state.value.isInitialized) {
            initializeEphemeral(context!!)
        }
        // Returns whatever serial the state holds, which stays null until a read has filled it.
        return state.value.serialNumber
    }

    /**
     * Drops the persistent link; the list's own calls (wink, copy, paste) go back to short
     * connections.
     */
    fun cancelConnection() {
        // The order matters: disconnect goes to the manager that holds the link, before
        // operationManager is switched back to the ephemeral one.
        cleanupBluetooth()
        setEphemeral()
    }

    fun setEphemeral() {
        operationManager = ephemeralOperationManager
    }

    fun setPersistent() {
        operationManager = persistentOperationManager
    }

    suspend fun connect(context: Context, onComplete: (Boolean) -> Unit) {
        // Hands onValveUpdated to the manager, so data the connection delivers lands in the state
        // through the same atomic path.
        operationManager.connect(context, device!!, ::onValveUpdated, onComplete)
    }

    fun cleanupBluetooth() {
        operationManager.disconnect()
    }

    fun export(): String {
        // No Bluetooth traffic here: it serializes the last known state, so it is only as complete
        // as the reads that came before.
        return state.value.toCsv()
    }

    // Queues a write only for fields that are non-null in newState and differ from the current
    // state, then appends reads so the state shows what the valve holds afterwards. Errors are
    // rethrown to the caller.
    suspend fun import(context: Context, newState: ValveState) {
        val writeOperations: MutableList<Operation> = mutableListOf()
        val tag = newState.tag
        if (tag != null && tag != state.value.tag) {
            Log.d("Import", "Tag: ${state.value.tag} -> $tag")
            writeOperations.add(getWriteValveTagOperation(tag))
        }
        val description = newState.description
        if (description != null && description != state.value.description) {
            Log.d("Import", "Description: ${state.value.description} -> $description")
            writeOperations.add(getWriteValveDescriptionOperation(description))
        }
        val additionalInfo = newState.additionalInfo
        if (additionalInfo != null && additionalInfo != state.value.additionalInfo) {
            Log.d("Import", "Additional Info: ${state.value.additionalInfo} -> $additionalInfo")
            writeOperations.add(getWriteAdditionalInfoOperation(additionalInfo))
        }
        val deviceDesignator = newState.deviceDesignator
        if (deviceDesignator != null && deviceDesignator != state.value.deviceDesignator) {
            Log.d("Import", "Device Designator: ${state.value.deviceDesignator} -> $deviceDesignator")
            writeOperations.add(getWriteDeviceDesignatorOperation(deviceDesignator))
        }
        // Example: address 5 with upperAddress 0x42 gives "5B", any other non-null upperAddress
        // gives "5A", and a null upperAddress gives "5", or "" when address is also null. The
        // write always uses reset 0xAA.
        if (newState.address != state.value.address || newState.upperAddress != state.value.upperAddress) {
            Log.d("Import", "Address: ${state.value.address} -> ${newState.address}")
            var address = if (newState.upperAddress != null){
                "${newState.address}${if(newState.upperAddress == 0x42) "B" else "A"}"
            } else {
                newState.address?.toString() ?: ""
            }
            writeOperations.add(getWriteAddressOperation(state.value, address, 0xAA))
        }

        val baud = newState.config?.baud
        // A difference in either baud or pendingBaud queues a write. The value defaults to 0 when
        // config is null, and the flag is 0xAA when the imported baud equals its pending baud (2
        // and 2), otherwise 0 (2 and 1).
        if (baud != state.value.config?.baud || newState.config?.pendingBaud != state.value.config?.pendingBaud) {
            Log.d("Import", "Baud: ${state.value.config?.baud} -> ${newState.config?.baud}")
            Log.d("Import", "Pending Baud: ${state.value.config?.pendingBaud} -> ${newState.config?.pendingBaud}")
            val baudValue = newState.config?.baud ?: 0
            writeOperations.add(getWriteBaudOperation(baudValue, if (newState.config?.baud == newState.config?.pendingBaud) 0xAA else 0))
        }

        // Reads come after the writes, so they return the values the valve holds once the writes
        // have run.
        val operations: List<Operation> = writeOperations + listOf(
            getReadValveTagOperation(::onValveUpdated),
            getReadModelNumberOperation(::onValveUpdated),
            getReadStatusOperation(state.value.isConnectable, ::onValveUpdated),
            getReadSerialNumberOperation(::onValveUpdated)
        )
        if (operations.isEmpty()) {
            return
        }

        try {
            // The empty completion ignores the manager's success flag; only the exception reports
            // failure here.
            operationManager.process(context, operations, device!!) { _ -> }
        } catch (e: DiscoveryOperationException) {
            Log.e("Valve Import", "Error during import operation: ${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    fun setRssi(rssi: Int) {
        // Delegates to the top-level setRssi, which applies its result to the state through
        // onValveUpdated.
        unnamed.setRssi(rssi, ::onValveUpdated)
    }

    fun setStatuses(generalStatus: Int,
                    inputStatus: Int,
                    outputStatus: Int,
                    isConnectable: Boolean) {
        // Only the three advert status words and connectability are supplied; the three parameters
        // after them are passed as null.
        unnamed.setStatuses(generalStatus,inputStatus,outputStatus,null,null,null, isConnectable, ::onValveUpdated)
    }

    // Marks the valve in range, replaces the pending task and schedules a new one on the shared
    // daemon timer. Adverts at 0 s and 10 s mean isOutOfRange turns true at 25 s, unless another
    // advert arrives first. These updates bypass logChanges.
    fun resetOutOfRange() {
        // Mark state as not out of range immediately
        _state.update { it.copy(isOutOfRange = false) }

        // Cancel existing timer if there is one
        outOfRangeTimer?.cancel()

        // Set a new timer for inactivity
        val timer = object : TimerTask() {
            override fun run() {
                // Runs on the shared timer thread; the atomic update keeps fields that other
                // threads are changing at the same moment.
                _state.update { it.copy(isOutOfRange = true) }
            }
        }
        outOfRangeTimers.schedule(timer, 15000L)
        outOfRangeTimer = timer

    }

    // Writes the tag, then reads the tag and status back, so the state reflects the valve and not
    // the requested value. As in the other setters below, a DiscoveryOperationException is only
    // logged, and the caller sees no failure.
    suspend fun setTag(context: Context, tag: String) {
        try {
            operationManager.process(context, listOf(
                getWriteValveTagOperation(tag),
                getReadValveTagOperation(::onValveUpdated),
                getReadStatusOperation(state.value.isConnectable, ::onValveUpdated))
            , device!!)
        }catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // reset is passed through unchanged, and onComplete receives the manager's success flag after
    // the status read-back.
    suspend fun setAddress(context: Context, address: String, reset: Int, onComplete: (Boolean) -> Unit) {
        try {
            operationManager.process(context, listOf(
                getWriteAddressOperation(state.value, address, reset),
                getReadStatusOperation(state.value.isConnectable, ::onValveUpdated))
                , device!!, onComplete)
        }catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // Reads config back after the write, so baud and pending baud in the state come from the
    // valve.
    suspend fun setBaud(context: Context, baud: Int, reset: Int) {
        try {
            operationManager.process(context, listOf(
                getWriteBaudOperation(baud, reset),
                getReadConfigOperation(::onValveUpdated))
                , device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // Both wink methods share sendWinkCommand and differ only in the flag sent.
    suspend fun startWinking(context: Context, onComplete: (Boolean) -> Unit = {}) {
        sendWinkCommand(context, true, onComplete)
    }

    suspend fun stopWinking(context: Context, onComplete: (Boolean) -> Unit = {}) {
        sendWinkCommand(context, false, onComplete)
    }

    suspend fun setOpen(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteSetOpenOperation(), getReadStatusOperation(state.value.isConnectable, ::onValveUpdated)), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun setClosed(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteSetClosedOperation(), getReadStatusOperation(state.value.isConnectable, ::onValveUpdated)), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // No read-back follows, so the state changes only at the next read of the affected fields.
    suspend fun setTeach(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteSetTeachOperation()), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun setDescription(context: Context, description: String) {
        try {
            operationManager.process(context, listOf(
                getWriteValveDescriptionOperation(description),
                getReadDeviceDescriptionOperation(::onValveUpdated))
                , device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun setAdditionalInfo(context: Context, additionalInfo: String) {
        try {
            operationManager.process(context, listOf(
                getWriteAdditionalInfoOperation(additionalInfo),
                getReadAdditionalInfoOperation(::onValveUpdated))
                , device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // force is passed through unchanged; there is no read-back, so state is unchanged until the
    // next status read.
    suspend fun forceSolenoidOneOn(context: Context, force: Int) {
        try {
            operationManager.process(context, listOf(getWriteForceSolenoidOneOnOperation(force)), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun forceSolenoidTwoOn(context: Context, force: Int) {
        try {
            operationManager.process(context, listOf(getWriteForceSolenoidTwoOnOperation(force)), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // The state's cycle count keeps its old value until a later read, because nothing reads it
    // back here.
    suspend fun resetCycleCount(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteResetCycleCountOperation()), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // Like resetCycleCount, this leaves the state's temperature as it was until the next read.
    suspend fun resetTemp(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteResetTempOperation()), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun setExpeditorOverride(context: Context, input: Int) {
        try {
            operationManager.process(context, listOf(getWriteSetExpeditorPositionOperation(input)), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun setDeviceDesignator(context: Context, deviceDesignator: String) {
        try {
            operationManager.process(context, listOf(
                getWriteDeviceDesignatorOperation(deviceDesignator),
                getReadDeviceDesignatorOperation(::onValveUpdated))
                , device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // The write is followed by a read of the parameters, so the state holds what the valve
    // accepted.
    suspend fun setProtocolParameters(context: Context, protocolParameters: ByteArray) {
        try {
            operationManager.process(context, listOf(
                getWriteProtocolParams(protocolParameters),
                getReadProtocolParamsOperation(::onValveUpdated))
                , device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // The write operation receives the current state as well as the new bytes, and config is read
    // back afterwards.
    suspend fun setAdvProtocolConfig(context: Context, advProtocolConfig: ByteArray) {
        try {
            operationManager.process(context, listOf(
                getWriteAdvProtocolConfig(state.value, advProtocolConfig),
                getReadConfigOperation(::onValveUpdated))
                , device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    suspend fun resetNode(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteResetNodeOperation()), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // Sends only the disconnect write through whichever manager is current; operationManager
    // itself is left as it was.
    suspend fun disconnectValve(context: Context) {
        try {
            operationManager.process(context, listOf(getWriteDisconnectOperation()), device!!)
        } catch (e: DiscoveryOperationException) {
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }

    // Reads the fields paste compares. onComplete receives state.value whenever the manager
    // reports completion, whatever the Boolean. On a DiscoveryOperationException only the stack
    // trace is printed, and onComplete is not called from this method.
    suspend fun copy(context: Context, onComplete: ((ValveState) -> Unit)) {
        try {
            val operations = mutableListOf<Operation>(
                getReadValveTagOperation(::onValveUpdated),
                getReadDevTypeOperation(::onValveUpdated),
                getReadAddressOperation(state.value.isASI5, ::onValveUpdated),
                getReadDeviceDescriptionOperation(::onValveUpdated),
                getReadAdditionalInfoOperation(::onValveUpdated),
                getReadConfigOperation(::onValveUpdated),
                getReadDeviceDesignatorOperation(::onValveUpdated),
                getReadProtocolParamsOperation(::onValveUpdated),
                getReadStatusOperation(state.value.isConnectable, ::onValveUpdated)
            )
            operationManager.process(context, operations, device!!) { _ -> onComplete(state.value) }
        } catch (e: DiscoveryOperationException) {
            e.printStackTrace()
        }
    }

    // Builds writes that make this valve match other. Every early return aborts the whole paste
    // without writing anything and without calling onSuccess or onFailure; errors reach the caller
    // only through those callbacks.
    suspend fun paste(context: Context, other:ValveState, onSuccess:() -> Unit, onFailure:() -> Unit) {
        try {
            var operations = mutableListOf<Operation>()
            // Snapshot taken once, so every comparison below uses the same state even if callbacks
            // update it meanwhile.
            val me = _state.value
            // A missing generalStatus counts as locked for both flags.
            val validComParam = me.generalStatus?.overrideUnlocked ?: false
            val validNonCritParam = me.generalStatus?.nonCriticalUnlocked ?: false
            // Each same* flag is true only when both valves belong to that family; mixed pairs are
            // handled by the explicit cross-family clauses below.
            val sameDs = other.isDeviceNet && me.isDeviceNet
            val sameAsiStd = other.isASIStandard && me.isASIStandard
            val sameAsiExt = other.isASIExtended && me.isASIExtended
            val sameAsiV5 = other.isASI5 && me.isASI5
            val sameIoLink = other.isIOLink && me.isIOLink

            // With both locks closed the paste stops here, and nothing is sent.
            if(!validComParam && !validNonCritParam){
                Log.e("Paste Error", "ERR_PASTE_NONCRIT_LOCKED")
                return
            }

            // The three text writes are queued first. They are sent when the communication lock is
            // open and no later check aborts, or when only non-critical settings are unlocked and
            // this valve is SST or SST 3-wire; a non-SST valve with only non-critical unlocked
            // sends nothing.
            if (me.description != other.description) {
                other.description?.let { operations.add(getWriteValveDescriptionOperation(it)) }
            }
            if (me.tag != other.tag) {
                other.tag?.let { operations.add(getWriteValveTagOperation(it)) }
            }
            if (me.additionalInfo != other.additionalInfo) {
                other.additionalInfo?.let { operations.add(getWriteAdditionalInfoOperation(it)) }
            }

            // These collect config values so that baud, platform config and advanced config go out
            // in one combined write at the end.
            var isBaudPaste = false
            var baudVal: Int? = null
            var baudPendingVal: Int? = null
            var platVal: Int? = null
            var advProtocolConfigVal: ByteArray? = null
            // If the host had the submodule unlocked to paste comparam and non-critical settings
            if (validComParam){
                // The device types are the same, we will handle them the same
                if (sameDs) {
                    // The incoming baud or pending baud differs from the one on this module
                    if (other.config?.baud != me.config?.baud || other.config?.pendingBaud != me.config?.pendingBaud) {
                        isBaudPaste = true
                        baudVal = other.config?.baud
                        // Example: other with baud 3 and pendingBaud 3 gives 0xAA, while baud 3
                        // and pendingBaud 1 gives 0x00.
                        baudPendingVal = if (other.config?.baud == other.config?.pendingBaud) 0xAA else 0x00
                    }

                    // The device types aren't the same
                } else if (me.isDeviceNet){
                    // This valve is DeviceNet and other is not, so the paste aborts and even the
                    // queued text writes are dropped.
                    Log.e("Paste Error", "ERR_PASTE_BAUD")
                    return
                }

                // The device types are the same, we will handle them the same
                if (sameDs){
                    // If the other device has the same address for upper and lower, then this is DeviceNet
                    // And we just need to match the values 1-1
                    if (other.address == other.upperAddress){
                        if (me.address != other.address){
                            other.address?.let { operations.add(getWriteAddressOperation(state.value, it.toString(), 0xAA)) }
                        }
                        // Otherwise this is ASI Dual Value and set the value appropriately
                    } else {
                        if (me.upperAddress != other.address){
                            other.address?.let { operations.add(getWriteAddressOperation(state.value, it.toString(), 0x00)) }
                        }
                    }
                } else if (sameAsiStd || sameAsiV5 || me.isASIStandard && other.isASIExtended) {
                    if (me.address != other.address){
                        other.address?.let { operations.add(getWriteAddressOperation(state.value, it.toString(), 0x00)) }
                    }
                } else if (sameAsiExt || me.isASIExtended && other.isASIStandard) {
                    if (other.address != 0){
                        if (me.address != other.address || me.upperAddress != other.upperAddress){
                            // Example: address 7 with upperAddress 0x42 gives "7B"; any other
                            // upperAddress gives "7A".
                            val address = "${other.address}${if(other.upperAddress == 0x42) "B" else "A"}"
                            operations.add(getWriteAddressOperation(state.value, address, 0x00))
                        }
                    } else {
                        if (me.address != other.address){
                            // Address 0 is sent as the string "00" and not with an A or B suffix.
                            operations.add(getWriteAddressOperation(state.value, "00", 0x00))
                        }
                    }
                    // The device types don't match, so the address can't be pasted
                } else if (me.isASI || me.isASI5 || me.isDeviceNet){
                    // Any other pairing where this valve is ASI, ASI5 or DeviceNet cannot take
                    // other's address, so the paste aborts.
                    Log.e("Paste Error", "ERR_PASTE_ADDRESS")
                    return
                }

                // Both are ISP, paste the platform config unless its 0x8000 bit is set
                if (me.isISP && other.isISP) {
                    val myVal = me.config?.platformConfig
                    val otherVal = other.config?.platformConfig

                    // Example: an other value of 0x8003 is skipped because bit 0x8000 is set,
                    // while 0x0003 against a current 0x0001 sets platVal to 3. A missing value on
                    // either side skips it.
                    if (myVal != null && otherVal != null && (otherVal and 0x8000) == 0 && otherVal != myVal){
                        platVal = otherVal
                    }
                }

                // ASI5 and IO-Link may exchange the designator in any mix. An over-long or missing
                // designator is skipped silently, with no abort.
                if (sameAsiV5 || sameIoLink || me.isASI5 && other.isIOLink || me.isIOLink && other.isASI5) {
                    val myDesignator = me.deviceDesignator
                    val otherDesignator = other.deviceDesignator

                    if (myDesignator != null && otherDesignator != null && otherDesignator.length <= Constants.Device.Config.ASI5_DEVICE_DESIG_MAX_LEN && myDesignator != otherDesignator) {
                        operations.add(getWriteDeviceDesignatorOperation(otherDesignator))
                    }

                    // The device types don't match, so the designator can't be pasted
                } else if (me.isIOLink || me.isASI5){
                    Log.e("Paste Error", "ERR_PASTE_DESIG")
                    return
                }

                if (sameAsiV5 || sameIoLink || me.isASI5 && other.isIOLink || me.isIOLink && other.isASI5) {
                    var myProtocolParams = me.protocolParameters
                    var otherProtocolParams = other.protocolParameters
                    // Both arrays must be longer than 24 bytes; otherwise the parameters are
                    // skipped without aborting. Cross-family pairs are converted by the transpose
                    // helpers, which also receive this valve's own parameters.
                    if (myProtocolParams != null && otherProtocolParams != null && otherProtocolParams.size > 24 && myProtocolParams.size > 24) {
                        if (me.isASI5 && other.isIOLink) {
                            otherProtocolParams = transposeParametersIOLinkToASi5(otherProtocolParams, myProtocolParams)
                        } else if (me.isIOLink && other.isASI5){
                            otherProtocolParams = transposeParametersASi5ToIOLink(otherProtocolParams, myProtocolParams)
                        }

                        // The frozen check comes after any conversion but before the comparison,
                        // and aborts the whole paste.
                        if (me.isASI5 && me.hostStatus?.asi5PsFrozen == true) {
                            Log.e("Paste Error", "ERR_PASTE_PARAM_LOCKED")
                            return
                        }
                        // They don't match we should paste. We will assume the submodule will handle any invalid params being sent
                        if (!otherProtocolParams.contentEquals(myProtocolParams)) {
                            operations.add(getWriteProtocolParams(otherProtocolParams))
                        }
                    }
                } else if (me.isIOLink || me.isASI5) {
                    Log.e("Paste Error", "ERR_PASTE_PARAM_FAILED")
                    return
                }

                // The platform specific one has to be handled by the full config
                // Handled similarly to platform specific so let's just lump it in there
                if (sameAsiV5) {
                    val myAdvConfig = me.config?.advProtocolConfig
                    val otherAdvConfig = other.config?.advProtocolConfig
                    // Requires equal sizes and different contents. If neither bit of 0x8010 is set
                    // in the host status (for example value 0x0000), the paste aborts; 0x0010 or
                    // 0x8000 passes.
                    if (myAdvConfig != null && otherAdvConfig != null && !otherAdvConfig.contentEquals(myAdvConfig) && otherAdvConfig.size == myAdvConfig.size) {
                        if (((me.hostStatus?.value ?: 0) and 0x8010) == 0) {
                            Log.e("Paste Error", "ERR_PASTE_ADV_CFG_LOCKED")
                            return
                        }
                        // config is non-null here because otherAdvConfig was read from it.
                        advProtocolConfigVal = other.config!!.advProtocolConfig
                    }
                } else if (me.isASI5) {
                    Log.e("Paste Error", "ERR_PASTE_ADV_CFG_FAILED")
                    return
                }


                // Fields that are not changing go in as null. If the factory returns null, no
                // config write is queued and the rest of the paste still runs.
                if (isBaudPaste || platVal != null || advProtocolConfigVal != null){
                    val operation = getWriteConfigAllBaudOperation(
                        state.value,
                        baudVal,
                        baudPendingVal,
                        platVal,
                        null,
                        advProtocolConfigVal
                    )
                    operation?.let { operations.add(it) }
                }

                // Neither of these settings were unlocked, and it's not SST just do nothing
            } else {
                if (me.isSST || me.isSST3Wire){

                }
                else {
                    Log.e("Paste Error", "ERR_PASTE_LOCKED")
                    return
                }
            }

            // Runs even when no operation was queued. The manager's Boolean is mapped to exactly
            // one of onSuccess or onFailure.
            operationManager.process(context, operations, device!!) { isSuccess ->
                if (isSuccess) onSuccess() else onFailure()
            }
        } catch (e: DiscoveryOperationException) {
            e.printStackTrace()
        }
        // Logged after a normal run or a caught exception, but not after the early returns above.
        Log.d("Pasting", "Complete")
    }

    // The status read follows the wink write, and onComplete receives the manager's result for
    // both operations together.
    private suspend fun sendWinkCommand(context: Context, shouldWink: Boolean, onComplete: (Boolean) -> Unit) {
        try {
            // Perform the write operation
            operationManager.process(context, listOf(getWriteWinkOperation(shouldWink),
                getReadStatusOperation(state.value.isConnectable, ::onValveUpdated))
                , device!!, onComplete)
        } catch (e: DiscoveryOperationException) {
            // Handle the error
            Log.e("BluetoothGattCallback", "Error during Bluetooth operation: ${e.message}")
            e.printStackTrace()
        }
    }
}
