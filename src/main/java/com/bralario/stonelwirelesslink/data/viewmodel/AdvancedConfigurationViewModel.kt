/*
 * Backs an advanced-configuration screen for one Valve. It keeps a deep copy of the device's
 * ValveState as a pending state, edits raw bytes of that copy's protocol parameters and advanced
 * protocol config, and writes them to the device only when changes are applied. Text fields go
 * through two steps: a Changed handler filters each keystroke into a string StateFlow, and the
 * matching Done handler commits the string to the pending state and then re-reads the field from
 * the pending state's derived properties. Picker dialogs go through Clicked, Changed and
 * Completed, and most Clicked handlers show the control-block dialog instead when the live device
 * is locked. init must run before any edit handler.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.app.Application
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.ASI5_DEVICE_DESIG_MAX_LEN
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_ESG_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_ESG_MAX_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_ESG_MIN_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_DISABLED_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_MAX_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PDWDOG_MIN_VAL
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.CONFIG_ASI5_PRIORITY_LOC
import com.bralario.stonelwirelesslink.data.Constants.Device.Config.IO_LINK_TAG_MAX_LEN
import com.bralario.stonelwirelesslink.data.Constants.Device.Parameter.IOL.PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.AlertContent
import com.bralario.stonelwirelesslink.data.model.BeyondClosedAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.BeyondOpenAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.ClosedToOpenMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMaximumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OpenToClosedMinimumStrokeTimeAlarmPickerState
import com.bralario.stonelwirelesslink.data.model.OutputFailSafeState
import com.bralario.stonelwirelesslink.data.model.PendingDataAlertContent
import com.bralario.stonelwirelesslink.data.model.PickerCompletionType
import com.bralario.stonelwirelesslink.data.model.StrokeTimeAlarmPickerEntryType
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkControlFailSafeState
import com.bralario.stonelwirelesslink.data.model.WirelessLinkRadioFailSafeState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Every edit lands in _pending, never in the device's own state. The live state is read by init,
 * isDeviceUnlocked, the valve flow, the two Done handlers that refill a blank field, resetValues,
 * hasChanges and the fallbacks in onPendingChangesApplied.
 */
class AdvancedConfigurationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The device being edited, null until init. While it is null, isDeviceUnlocked is false and
     * the valve flow emits nothing.
     */
    private val _device = MutableStateFlow<Valve?>(null)
    /**
     * Working copy of the device state. Handlers replace it whole through copy() rather than
     * mutating its fields; hasChanges compares it with the live state, and onPendingChangesApplied
     * writes it out.
     */
    private val _pending = MutableStateFlow<ValveState?>(null)
    /**
     * Each string flow holds the text a field currently shows, which may be partial input. It
     * reaches _pending only through that field's Done handler, and the Done handler then
     * overwrites it with the pending state's derived text.
     */
    private val _nodeNumber = MutableStateFlow("")
    private val _deviceName = MutableStateFlow("")
    private val _deviceDesignator = MutableStateFlow("")
    private val _energySavingGroup = MutableStateFlow("")
    /**
     * Changed only by onUseBihlWiedemannNodeNumberFormatChanged while the device is unlocked. It
     * is seeded from the pending state's useBihlWiedemannNodeNumberFormat by init and resetValues.
     */
    private val _usingBihlWiedemann = MutableStateFlow(false)
    private val _processDataWatchdog = MutableStateFlow("")
    private val _cycleCountAlarmThreshold = MutableStateFlow("")
    /**
     * For DONE to map the picker's selected entry to a byte, that entry must be one of the
     * picker's possibleValues. Cancel and dismiss put the selection back to the pending raw
     * percent.
     */
    private var _beyondOpenAlarmPercentPickerState = MutableStateFlow(BeyondOpenAlarmPickerState.DEFAULT)
    private var _beyondClosedAlarmPercentPickerState = MutableStateFlow(BeyondClosedAlarmPickerState.DEFAULT)
    /**
     * Stroke-time pickers hold four digits: tens, seconds, tenths and hundredths. decode builds a
     * picker from a raw value, and encode yields the number that DONE splits across two protocol
     * parameter bytes.
     */
    private val _closedToOpenMinimumStrokeTimeAlarmPickerState = MutableStateFlow(ClosedToOpenMinimumStrokeTimeAlarmPickerState.DEFAULT)
    private val _closedToOpenMaximumStrokeTimeAlarmPickerState = MutableStateFlow(ClosedToOpenMaximumStrokeTimeAlarmPickerState.DEFAULT)
    private val _openToClosedMinimumStrokeTimeAlarmPickerState = MutableStateFlow(OpenToClosedMinimumStrokeTimeAlarmPickerState.DEFAULT)
    private val _openToClosedMaximumStrokeTimeAlarmPickerState = MutableStateFlow(OpenToClosedMaximumStrokeTimeAlarmPickerState.DEFAULT)
    /**
     * Set to true by every lock check that finds the device locked. onControlBlockCancel is the
     * only handler that sets it back to false.
     */
    private val _showControlBlockDialog = MutableStateFlow(false)

    /**
     * flatMapLatest drops the previous device's state flow whenever init swaps _device, so
     * collectors follow the current device. While _device is null it yields an empty flow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val valve: Flow<ValveState?> = _device.flatMapLatest { device ->
        device?.state ?: emptyFlow()
    }
    /**
     * Assigned without asStateFlow, so this is the same object as _pending, typed read-only.
     */
    val pending: StateFlow<ValveState?> = _pending

    val nodeNumber: Flow<String> = _nodeNumber
    val deviceName: Flow<String> = _deviceName
    val deviceDesignator: Flow<String> = _deviceDesignator
    val energySavingGroup: Flow<String> = _energySavingGroup
    val usingBihlWiedemann: Flow<Boolean> = _usingBihlWiedemann
    val processDataWatchdog: Flow<String> = _processDataWatchdog
    val cycleCountAlarmThreshold: Flow<String> = _cycleCountAlarmThreshold
    val beyondOpenAlarmPercentPickerState: Flow<BeyondOpenAlarmPickerState> = _beyondOpenAlarmPercentPickerState
    val beyondClosedAlarmPercentPickerState: Flow<BeyondClosedAlarmPickerState> = _beyondClosedAlarmPercentPickerState
    val closedToOpenMaximumStrokeTimeAlarmPickerState: Flow<ClosedToOpenMaximumStrokeTimeAlarmPickerState> = _closedToOpenMaximumStrokeTimeAlarmPickerState
    val closedToOpenMinimumStrokeTimeAlarmPickerState: Flow<ClosedToOpenMinimumStrokeTimeAlarmPickerState> = _closedToOpenMinimumStrokeTimeAlarmPickerState
    val openToClosedMinimumStrokeTimeAlarmPickerState: Flow<OpenToClosedMinimumStrokeTimeAlarmPickerState> = _openToClosedMinimumStrokeTimeAlarmPickerState
    val openToClosedMaximumStrokeTimeAlarmPickerState: Flow<OpenToClosedMaximumStrokeTimeAlarmPickerState> = _openToClosedMaximumStrokeTimeAlarmPickerState

    val showControlBlockDialog: Flow<Boolean> = _showControlBlockDialog

    private val _alertContent = MutableStateFlow<AlertContent?>(null)
    val alertEvent: StateFlow<AlertContent?> = _alertContent.asStateFlow()

    /**
     * Starts hidden with a no-op continuation, so the dialog holds a harmless action before any
     * back or navigation request arrives.
     */
    private val _pendingDataAlertContent = MutableStateFlow(
        PendingDataAlertContent(
            isShowing = false,
            onContinue = {}
        )
    )
    val pendingDataAlertContent: StateFlow<PendingDataAlertContent> = _pendingDataAlertContent.asStateFlow()

    /**
     * Reads the live device state, not the pending copy, so a lock change on the device shows up
     * at the next check. Yields false when there is no device.
     */
    val isDeviceUnlocked: Boolean
               get() = _device.value?.state?.value?.isDeviceUnlocked() == true

    /**
     * Must come before every edit handler. Several of them dereference the pending protocol
     * parameters with !! and throw while _pending is null.
     */
    fun init(valve: Valve) {
        _device.value = valve
        val state = valve.state.value
        // copyOf on config.value, advProtocolConfig and protocolParameters gives the pending state
        // arrays of its own. Bytes the handlers write into those arrays, even in place, therefore
        // do not reach the device state that hasChanges and resetValues read.
        _pending.value = state.copy(
            deviceDesignator = state.deviceDesignator,
            config = state.config?.copy(
                value = state.config.value?.copyOf(),
                advProtocolConfig = state.config.advProtocolConfig?.copyOf()
            ),
            protocolParameters = state.protocolParameters?.copyOf()
        )
        // Each field is seeded from a derived property of the pending state. A null value falls
        // back to an empty string, or to false for the Bihl-Wiedemann flag.
        _nodeNumber.value = _pending.value?.nodeNumber ?: ""
        _deviceName.value = _pending.value?.deviceName ?: ""
        _deviceDesignator.value = _pending.value?.deviceDesignator ?: ""
        _energySavingGroup.value = _pending.value?.config?.energySavingGroup ?: ""
        _usingBihlWiedemann.value = _pending.value?.useBihlWiedemannNodeNumberFormat ?: false
        _processDataWatchdog.value = _pending.value?.config?.processDataWatchdog ?: ""
        _cycleCountAlarmThreshold.value = _pending.value?.cycleCountAlarmThreshold ?: ""
    }

    /**
     * Writes 1 or 0 at PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC of a fresh copy of the protocol
     * parameters. It throws if there is no pending state or no parameter array yet.
     */
    fun onEnableFailSafeParametersChanged(isEnabled: Boolean) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC] = if (isEnabled) 1.toByte() else 0.toByte()
        })
    }

    /**
     * The flag changes only on an unlocked device. A locked device gets the control-block dialog,
     * and the flag keeps its value.
     */
    fun onUseBihlWiedemannNodeNumberFormatChanged(usingBihlWiedemann: Boolean) {
        if(isDeviceUnlocked) {
            _usingBihlWiedemann.value = usingBihlWiedemann
        } else {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * Sets the priority byte at CONFIG_ASI5_PRIORITY_LOC of the advanced protocol config to 1 or
     * 0. When the pending state, its config or the config array is null, the null passes through
     * and nothing is written.
     */
    fun onIsPriorityNodeChanged(isPriorityNode: Boolean) {
        val value = if (isPriorityNode) 1.toByte() else 0.toByte()
        _pending.value = _pending.value?.copy(
            config = _pending.value?.config?.copy(
                advProtocolConfig = _pending.value?.config?.copy()?.advProtocolConfig?.copyOf()?.also {
                    it[CONFIG_ASI5_PRIORITY_LOC] = value
                }
            )
        )
    }

    /**
     * Byte 24 of the protocol parameters holds six alarm enable bits. This handler owns bit 0
     * (mask 1); the next five handlers own masks 2, 4, 8, 0x10 and 0x20. Each handler changes only
     * its own bit.
     */
    fun onFailureToReachClosedAlarmChanged(isEnabled: Boolean) {
        val alarmBits = _pending.value?.protocolParameters!![24]
        // The infix calls run left to right: first clear the bit, then set it again only when
        // enabled. With alarmBits 6 (0b110), enabling gives 6 and -2 = 6, then 6 or 1 = 7.
        // Disabling leaves 6.
        val value = alarmBits.toInt() and 1.inv() or (if (isEnabled) 1 else 0)
        // The read above and this write both use !!, so a missing pending state or parameter array
        // throws before anything changes.
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[24] = value.toByte()
        })
    }

    /**
     * Same read-modify-write on byte 24, for bit 1 (mask 2). With byte 7, disabling gives 7 and -3
     * = 5.
     */
    fun onFailureToReachOpenAlarmChanged(isEnabled: Boolean) {
        val alarmBits = _pending.value?.protocolParameters!![24]
        val value = alarmBits.toInt() and 2.inv() or (if (isEnabled) 2 else 0)
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[24] = value.toByte()
        })
    }

    /**
     * Same pattern on byte 24, for bit 2 (mask 4).
     */
    fun onMaximumDeviceTemperatureAlarmChanged(isEnabled: Boolean) {
        val alarmBits = _pending.value?.protocolParameters!![24]
        val value = alarmBits.toInt() and 4.inv() or (if (isEnabled) 4 else 0)
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[24] = value.toByte()
        })
    }

    /**
     * Same pattern on byte 24, for bit 3 (mask 8).
     */
    fun onMinimumDeviceTemperatureAlarmChanged(isEnabled: Boolean) {
        val alarmBits = _pending.value?.protocolParameters!![24]
        val value = alarmBits.toInt() and 8.inv() or (if (isEnabled) 8 else 0)
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[24] = value.toByte()
        })
    }

    /**
     * Same pattern on byte 24, for bit 4 (mask 0x10). With byte 0x21, enabling gives 0x31 and
     * disabling leaves 0x21.
     */
    fun onOutputOneForcedAlarmChanged(isEnabled: Boolean) {
        val alarmBits = _pending.value?.protocolParameters!![24]
        val value = alarmBits.toInt() and 0x10.inv() or (if (isEnabled) 0x10 else 0)
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[24] = value.toByte()
        })
    }

    /**
     * Same pattern on byte 24, for bit 5 (mask 0x20), the highest of the six alarm bits.
     */
    fun onOutputTwoForcedAlarmChanged(isEnabled: Boolean) {
        val alarmBits = _pending.value?.protocolParameters!![24]
        val value = alarmBits.toInt() and 0x20.inv() or (if (isEnabled) 0x20 else 0)
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters!!.copyOf().also {
            it[24] = value.toByte()
        })
    }

    /**
     * Filters watchdog typing into the text flow only. The pending state is not touched until
     * onProcessDataWatchdogDone.
     */
    fun onProcessDataWatchdogChanged(processDataWatchdog: TextFieldValue) {
        // Any substring of "Disabled" matches here, including the empty string. Clearing the
        // field, or typing a prefix such as "Dis", therefore blanks it.
        if ("Disabled".contains(processDataWatchdog.text)) {
            _processDataWatchdog.value = ""
        } else if (processDataWatchdog.text.isNotEmpty()) {
            // Minus signs, dots and commas are stripped, so a pasted "-1.5" becomes "15". The
            // third argument sets ignoreCase, which has no effect on these characters.
            val pdw = processDataWatchdog.text
                .replace("-", "", true)
                .replace(".", "", true)
                .replace(",", "", true)
            // The edit is kept only when it parses to a number in 0..255; otherwise the previous
            // text stays. For example, "3.0" strips to "30" and is kept, while "300" and "12a"
            // keep the old text.
            _processDataWatchdog.value = if (pdw.toIntOrNull() in 0..255) pdw else _processDataWatchdog.value
        } else {
            _processDataWatchdog.value = processDataWatchdog.text
        }
    }

    /**
     * Commits the watchdog text to the advanced protocol config byte at CONFIG_ASI5_PDWDOG_LOC. It
     * then shows the pending state's derived processDataWatchdog text in place of what was typed.
     */
    fun onProcessDataWatchdogDone() {
        // A blank field is refilled from the live device's config. Leaving the field blank
        // therefore discards the edit without changing the pending state.
        if (_processDataWatchdog.value.isEmpty()) {
            _processDataWatchdog.value = _device.value?.state?.value?.config?.copy()?.processDataWatchdog ?: ""
        } else if ("Disabled".contains(_processDataWatchdog.value)) {
            _pending.value = _pending.value?.copy(
                config = _pending.value?.config?.copy(
                    advProtocolConfig = _pending.value?.copy()?.config?.copy()?.advProtocolConfig?.also {
                        // also writes into the array the pending config already holds, and copyOf
                        // then gives the new config its own copy of the result.
                        it[CONFIG_ASI5_PDWDOG_LOC] = 0
                    }?.copyOf()
                )
            )
            _processDataWatchdog.value = _pending.value?.config?.processDataWatchdog ?: ""
        } else if (_processDataWatchdog.value.toIntOrNull() != CONFIG_ASI5_PDWDOG_DISABLED_VAL && _processDataWatchdog.value.toIntOrNull() !in CONFIG_ASI5_PDWDOG_MIN_VAL..CONFIG_ASI5_PDWDOG_MAX_VAL) {
            _pending.value = _pending.value?.copy(
                config = _pending.value?.config?.copy(
                    advProtocolConfig = _pending.value?.copy()?.config?.copy()?.advProtocolConfig?.also {
                        it[CONFIG_ASI5_PDWDOG_LOC] = _pending.value?.config?.advProtocolConfig?.get(CONFIG_ASI5_PDWDOG_LOC) ?: 0.toByte()
                    }?.copyOf()
                )
            )
            _processDataWatchdog.value = _pending.value?.config?.processDataWatchdog ?: ""
        } else {
            _pending.value = _pending.value?.copy(
                config = _pending.value?.config?.copy(
                    advProtocolConfig = _pending.value?.copy()?.config?.copy()?.advProtocolConfig?.also {
                        // Reached for the disabled value or an in-range number. toByte keeps the
                        // low eight bits, so 200 is stored as -56, which reads back as 200 when
                        // taken as unsigned.
                        it[CONFIG_ASI5_PDWDOG_LOC] = _processDataWatchdog.value.toInt().toByte()
                    }?.copyOf()
                )
            )
            // Re-reading from the pending state makes the field show the derived text for the
            // stored byte rather than the raw typed string.
            _processDataWatchdog.value = _pending.value?.config?.processDataWatchdog ?: ""
        }
    }

    /**
     * Output one uses bit 0 (mask 1) of bytes 6 and 8. OFF and ON both set the byte 6 bit; OFF
     * clears the byte 8 bit and ON sets it. HOLD clears only the byte 6 bit. Other enum values
     * change nothing.
     */
    fun onASI5OutputOneFailSafeChanged(outputOneFailSafeState: OutputFailSafeState) {
        _pending.value = _pending.value?.copy(
            protocolParameters = _pending.value?.protocolParameters?.apply {
                when(outputOneFailSafeState) {
                    OutputFailSafeState.OFF -> {
                        // Example with bytes 6 and 8 both 0x02: OFF gives 6 = 0x03 and 8 = 0x02,
                        // while ON gives 6 = 0x03 and 8 = 0x03.
                        this[6] = (this[6].toInt() or 1).toByte()
                        this[8] = (this[8].toInt() and 1.inv()).toByte()
                    }
                    OutputFailSafeState.ON -> {
                        this[6] = (this[6].toInt() or 1).toByte()
                        this[8] = (this[8].toInt() or 1).toByte()
                    }
                    // HOLD leaves byte 8 alone, so the bit last written by OFF or ON stays stored.
                    OutputFailSafeState.HOLD -> {
                        this[6] = (this[6].toInt() and 1.inv()).toByte()
                    }
                    else -> { }
                }
            }?.copyOf()
        )
    }

    /**
     * Output two uses the same states on bit 1 (mask 2) of bytes 6 and 8. From 0x00 and 0x00, ON
     * gives 0x02 and 0x02.
     */
    fun onASI5OutputTwoFailSafeChanged(outputTwoFailSafeState: OutputFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(outputTwoFailSafeState) {
                OutputFailSafeState.OFF -> {
                    this[6] = (this[6].toInt() or 2).toByte()
                    this[8] = (this[8].toInt() and 2.inv()).toByte()
                }
                OutputFailSafeState.ON -> {
                    this[6] = (this[6].toInt() or 2).toByte()
                    this[8] = (this[8].toInt() or 2).toByte()
                }
                OutputFailSafeState.HOLD -> {
                    this[6] = (this[6].toInt() and 2.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * Writes the same bytes and bit as onASI5OutputOneFailSafeChanged, so both handlers set one
     * stored value for output one.
     */
    fun onIOLinkOutputOneFailSafeChanged(outputOneFailSafeState: OutputFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(outputOneFailSafeState) {
                OutputFailSafeState.OFF -> {
                    this[6] = (this[6].toInt() or 1).toByte()
                    this[8] = (this[8].toInt() and 1.inv()).toByte()
                }
                OutputFailSafeState.ON -> {
                    this[6] = (this[6].toInt() or 1).toByte()
                    this[8] = (this[8].toInt() or 1).toByte()
                }
                OutputFailSafeState.HOLD -> {
                    this[6] = (this[6].toInt() and 1.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * Writes the same bytes and bit as onASI5OutputTwoFailSafeChanged (mask 2 of bytes 6 and 8).
     */
    fun onIOLinkOutputTwoFailSafeChanged(outputTwoFailSafeState: OutputFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(outputTwoFailSafeState) {
                OutputFailSafeState.OFF -> {
                    this[6] = (this[6].toInt() or 2).toByte()
                    this[8] = (this[8].toInt() and 2.inv()).toByte()
                }
                OutputFailSafeState.ON -> {
                    this[6] = (this[6].toInt() or 2).toByte()
                    this[8] = (this[8].toInt() or 2).toByte()
                }
                OutputFailSafeState.HOLD -> {
                    this[6] = (this[6].toInt() and 2.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * The control fail-safe uses bit 7 (mask 0x80) of bytes 6 and 8. LOCKED sets the byte 6 bit
     * and clears the byte 8 bit, UNLOCKED sets both, and HOLD clears only the byte 6 bit.
     */
    fun onASI5WirelessLinkControlFailSafeStateChanged(wirelessLinkControlFailSafeState: WirelessLinkControlFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(wirelessLinkControlFailSafeState) {
                WirelessLinkControlFailSafeState.LOCKED -> {
                    // toInt sign-extends bytes above 0x7F, and toByte drops the extended bits
                    // again. For example, byte 0x05 becomes 0x85, and byte 0x85 stays 0x85.
                    this[6] = (this[6].toInt() or 0x80).toByte()
                    this[8] = (this[8].toInt() and 0x80.inv()).toByte()
                }
                WirelessLinkControlFailSafeState.UNLOCKED ->  {
                    this[6] = (this[6].toInt() or 0x80).toByte()
                    this[8] = (this[8].toInt() or 0x80).toByte()
                }
                WirelessLinkControlFailSafeState.HOLD -> {
                    this[6] = (this[6].toInt() and 0x80.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * Identical to the AS-i 5 control handler; it writes the same bit of bytes 6 and 8.
     */
    fun onIOLinkWirelessLinkControlFailSafeStateChanged(wirelessLinkControlFailSafeState: WirelessLinkControlFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(wirelessLinkControlFailSafeState) {
                WirelessLinkControlFailSafeState.LOCKED -> {
                    this[6] = (this[6].toInt() or 0x80).toByte()
                    this[8] = (this[8].toInt() and 0x80.inv()).toByte()
                }
                WirelessLinkControlFailSafeState.UNLOCKED ->  {
                    this[6] = (this[6].toInt() or 0x80).toByte()
                    this[8] = (this[8].toInt() or 0x80).toByte()
                }
                WirelessLinkControlFailSafeState.HOLD -> {
                    this[6] = (this[6].toInt() and 0x80.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * The AS-i 5 radio fail-safe uses bit 7 (mask 0x80) of bytes 7 and 9, with the opposite level
     * sense to the outputs. OFF sets the byte 9 bit, ON clears it, and HOLD clears only the byte 7
     * bit.
     */
    fun onASI5WirelessLinkRadioFailSafeStateChanged(wirelessLinkRadioFailSafeState: WirelessLinkRadioFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(wirelessLinkRadioFailSafeState) {
                // From bytes 7 and 9 both 0x00: OFF gives 0x80 and 0x80, ON gives 0x80 and 0x00,
                // and HOLD after ON gives 0x00 and 0x00.
                WirelessLinkRadioFailSafeState.OFF -> {
                    this[7] = (this[7].toInt() or 0x80).toByte()
                    this[9] = (this[9].toInt() or 0x80).toByte()
                }
                WirelessLinkRadioFailSafeState.ON ->  {
                    this[7] = (this[7].toInt() or 0x80).toByte()
                    this[9] = (this[9].toInt() and 0x80.inv()).toByte()
                }
                WirelessLinkRadioFailSafeState.HOLD -> {
                    this[7] = (this[7].toInt() and 0x80.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * The IO-Link radio fail-safe uses bit 6 (mask 0x40) of bytes 6 and 8, with the same level
     * sense as the AS-i 5 radio: OFF sets the byte 8 bit and ON clears it.
     */
    fun onIOLinkWirelessLinkRadioFailSafeStateChanged(wirelessLinkRadioFailSafeState: WirelessLinkRadioFailSafeState) {
        _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.apply {
            when(wirelessLinkRadioFailSafeState) {
                WirelessLinkRadioFailSafeState.OFF -> {
                    // Byte 6 also carries the output and control bits, so only the 0x40 bit
                    // changes; for example, 0x83 becomes 0xC3.
                    this[6] = (this[6].toInt() or 0x40).toByte()
                    this[8] = (this[8].toInt() or 0x40).toByte()
                }
                WirelessLinkRadioFailSafeState.ON ->  {
                    this[6] = (this[6].toInt() or 0x40).toByte()
                    this[8] = (this[8].toInt() and 0x40.inv()).toByte()
                }
                WirelessLinkRadioFailSafeState.HOLD -> {
                    this[6] = (this[6].toInt() and 0x40.inv()).toByte()
                }
                else -> { }
            }
        }?.copyOf())
    }

    /**
     * Filters threshold typing the same way as the watchdog field, except that any text parsing as
     * an unsigned Int is accepted instead of 0..255.
     */
    fun onCycleCountAlarmThresholdChanged(cycleCountAlarmThreshold: TextFieldValue) {
        // As with the watchdog field, any substring of "Disabled", including an empty field,
        // blanks the text.
        if ("Disabled".contains(cycleCountAlarmThreshold.text)) {
            _cycleCountAlarmThreshold.value = ""
        } else if (cycleCountAlarmThreshold.text.isNotEmpty()) {
            val cycleCount = cycleCountAlarmThreshold.text
                .replace("-", "", true)
                .replace(".", "", true)
                .replace(",", "", true)
            // toUIntOrNull accepts 0..4294967295. For example, "4,000" strips to "4000" and is
            // kept, while "5000000000" overflows to null and keeps the previous text.
            _cycleCountAlarmThreshold.value = if (cycleCount.toUIntOrNull() != null) cycleCount else _cycleCountAlarmThreshold.value
        } else {
            _cycleCountAlarmThreshold.value = cycleCountAlarmThreshold.text
        }
    }

    /**
     * Commits the threshold as a little-endian 32-bit value in protocol parameter bytes 10 to 13.
     * It then shows the pending state's derived threshold text.
     */
    fun onCycleCountAlarmThresholdDone() {
        if (_cycleCountAlarmThreshold.value.isEmpty()) {
            // A blank field is refilled from the live device state, and the pending state is left
            // untouched.
            _cycleCountAlarmThreshold.value = _device.value?.state?.value?.copy()?.cycleCountAlarmThreshold ?: ""
        } else if (_cycleCountAlarmThreshold.value == "Disabled") {
            // The exact text "Disabled" zeroes all four threshold bytes.
            _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.copy()?.protocolParameters?.also {
                it[13] = 0
                it[12] = 0
                it[11] = 0
                it[10] = 0
            }?.copyOf())
            _cycleCountAlarmThreshold.value = _pending.value?.cycleCountAlarmThreshold ?: ""
        } else {
            // toUInt below throws NumberFormatException when the stripped text is not a plain
            // unsigned decimal. The field must therefore hold digits when this branch runs.
            val cycleCountString = _cycleCountAlarmThreshold.value
                .replace("-", "", true)
                .replace(".", "", true)
                .replace(",", "", true)
            val cycleCount = cycleCountString.toUInt()
            if (cycleCount in 0u..UInt.MAX_VALUE) {
                val cycleCountValue = cycleCountString.toUInt()
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.copy()?.protocolParameters?.also {
                    // The lowest byte goes to index 10. For example, 100000 = 0x000186A0 gives
                    // it[13] = 0x00, it[12] = 0x01, it[11] = 0x86 and it[10] = 0xA0, which is -96
                    // as a Byte.
                    it[13] = (cycleCountValue shr 24).toByte()
                    it[12] = (cycleCountValue shr 16).toByte()
                    it[11] = (cycleCountValue shr 8).toByte()
                    it[10] = cycleCountValue.toByte()
                }?.copyOf())

                // Re-reading from the pending state replaces the typed digits with the state's
                // derived display text.
                _cycleCountAlarmThreshold.value = _pending.value?.cycleCountAlarmThreshold ?: ""
            } else {
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.copy()?.protocolParameters?.also {
                    it[13] = _pending.value?.protocolParameters?.get(13) ?: 0
                    it[12] = _pending.value?.protocolParameters?.get(12) ?: 0
                    it[11] = _pending.value?.protocolParameters?.get(11) ?: 0
                    it[10] = _pending.value?.protocolParameters?.get(10) ?: 0
                }?.copyOf())
                _cycleCountAlarmThreshold.value = _pending.value?.cycleCountAlarmThreshold ?: ""
            }
        }
    }

    /**
     * Opens the beyond-open picker on the pending raw percent, or 0 when that is absent. A locked
     * device shows the control-block dialog instead.
     */
    fun onBeyondOpenAlarmPercentClicked() {
        if (isDeviceUnlocked) {
            _beyondOpenAlarmPercentPickerState.value = _beyondOpenAlarmPercentPickerState.value.copy(
                isShowing = true,
                selected = _pending.value?.rawBeyondOpenAlarmPercent ?: 0
            )
        } else {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * Only moves the selection. Nothing reaches the pending state until DONE or DISABLE.
     */
    fun onBeyondOpenAlarmPercentPickerChanged(beyondOpenAlarmPercent: Int) {
        _beyondOpenAlarmPercentPickerState.value = _beyondOpenAlarmPercentPickerState.value.copy(selected = beyondOpenAlarmPercent)
    }

    fun onBeyondOpenAlarmPercentPickerCompleted(pickerCompletionType: PickerCompletionType) {
        when(pickerCompletionType) {
            // Cancel and dismiss put the selection back to the pending raw value, so reopening the
            // picker starts from what is stored.
            PickerCompletionType.CANCEL, PickerCompletionType.DISMISS -> {
                _beyondOpenAlarmPercentPickerState.value = _beyondOpenAlarmPercentPickerState.value.copy(
                    isShowing = false,
                    selected = _pending.value?.rawBeyondOpenAlarmPercent ?: 0
                )
            }
            // DISABLE writes 0 to protocol parameter byte 22 and resets the selection to 0.
            PickerCompletionType.DISABLE -> {
                _beyondOpenAlarmPercentPickerState.value = _beyondOpenAlarmPercentPickerState.value.copy(
                    isShowing = false,
                    selected = 0
                )
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[22] = 0
                }?.copyOf())
            }
            PickerCompletionType.DONE -> {
                // indexOf returns -1 when selected is not in possibleValues, and the list lookup
                // below then throws. The selection must therefore come from possibleValues.
                val selectedIndex = _beyondOpenAlarmPercentPickerState.value.possibleValues.indexOf(_beyondOpenAlarmPercentPickerState.value.selected)
                _beyondOpenAlarmPercentPickerState.value = _beyondOpenAlarmPercentPickerState.value.copy(isShowing = false)
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    // An index maps to a byte through the list 0, 4, 5, 6, 7, 8, 9, 10: index 0
                    // writes 0 and index 3 writes 6. possibleValues can have at most eight entries
                    // for every index to land in this list.
                    val possibleValues = mutableListOf(0).also { values ->
                        values.addAll((4..10).asIterable())
                    }
                    it[22] = possibleValues[selectedIndex].toByte()
                }?.copyOf())
            }
        }
    }

    /**
     * Same picker flow as beyond-open, for rawBeyondClosedAlarmPercent and protocol parameter byte
     * 23.
     */
    fun onBeyondClosedAlarmPercentClicked() {
        if (isDeviceUnlocked) {
            _beyondClosedAlarmPercentPickerState.value = _beyondClosedAlarmPercentPickerState.value.copy(
                isShowing = true,
                selected = _pending.value?.rawBeyondClosedAlarmPercent ?: 0
            )
        } else {
            _showControlBlockDialog.value = true
        }
    }

    fun onBeyondClosedAlarmPercentPickerChanged(beyondClosedAlarmPercent: Int) {
        _beyondClosedAlarmPercentPickerState.value = _beyondClosedAlarmPercentPickerState.value.copy(selected = beyondClosedAlarmPercent)
    }

    /**
     * Completion mirrors the beyond-open handler: cancel and dismiss restore the selection,
     * DISABLE zeroes byte 23, and DONE maps the selected index.
     */
    fun onBeyondClosedAlarmPercentPickerCompleted(pickerCompletionType: PickerCompletionType) {
        when(pickerCompletionType) {
            PickerCompletionType.CANCEL, PickerCompletionType.DISMISS -> {
                _beyondClosedAlarmPercentPickerState.value = _beyondClosedAlarmPercentPickerState.value.copy(
                    isShowing = false,
                    selected = _pending.value?.rawBeyondClosedAlarmPercent ?: 0
                )
            }
            PickerCompletionType.DISABLE -> {
                _beyondClosedAlarmPercentPickerState.value = _beyondClosedAlarmPercentPickerState.value.copy(
                    isShowing = false,
                    selected = 0
                )
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[23] = 0
                }?.copyOf())
            }
            PickerCompletionType.DONE -> {
                val selectedIndex =_beyondClosedAlarmPercentPickerState.value.possibleValues.indexOf(_beyondClosedAlarmPercentPickerState.value.selected)
                _beyondClosedAlarmPercentPickerState.value = _beyondClosedAlarmPercentPickerState.value.copy(isShowing = false)
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    val possibleValues = mutableListOf(0).also { values ->
                        values.addAll((4..10).asIterable())
                    }
                    // Same mapping as beyond-open: index 0 writes 0, and index k from 1 to 7
                    // writes k + 3, so index 7 writes 10.
                    it[23] = possibleValues[selectedIndex].toByte()
                }?.copyOf())
            }
        }
    }

    /**
     * decode splits the pending raw closed-to-open minimum into the picker's digits. A null raw
     * value is passed to decode as it is.
     */
    fun onClosedToOpenMinimumClicked() {
        if (isDeviceUnlocked) {
            _closedToOpenMinimumStrokeTimeAlarmPickerState.value = ClosedToOpenMinimumStrokeTimeAlarmPickerState.decode(isShowing = true, starting = _pending.value?.rawClosedToOpenMinimum)
        } else {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * Each call replaces one digit of the picker state. Entry types other than the four listed
     * leave the state unchanged.
     */
    fun onClosedToOpenMinimumStrokeTimeAlarmPickerStateChanged(type: StrokeTimeAlarmPickerEntryType, value: Int) {
        when(type) {
            StrokeTimeAlarmPickerEntryType.TENS_OF_SECONDS -> _closedToOpenMinimumStrokeTimeAlarmPickerState.value = _closedToOpenMinimumStrokeTimeAlarmPickerState.value.copy(tens = value)
            StrokeTimeAlarmPickerEntryType.SECONDS -> _closedToOpenMinimumStrokeTimeAlarmPickerState.value = _closedToOpenMinimumStrokeTimeAlarmPickerState.value.copy(seconds = value)
            StrokeTimeAlarmPickerEntryType.TENTHS_OF_A_SECOND -> _closedToOpenMinimumStrokeTimeAlarmPickerState.value = _closedToOpenMinimumStrokeTimeAlarmPickerState.value.copy(tenths = value)
            StrokeTimeAlarmPickerEntryType.HUNDREDTHS_OF_A_SECOND -> _closedToOpenMinimumStrokeTimeAlarmPickerState.value = _closedToOpenMinimumStrokeTimeAlarmPickerState.value.copy(hundredths = value)
            else -> { }
        }
    }

    /**
     * Writes the closed-to-open minimum into protocol parameter bytes 16 (low) and 17 (high).
     */
    fun onClosedToOpenMinimumStrokeTimeAlarmPickerCompleted(strokeTimeAlarmPickerCompletionType: PickerCompletionType) {
        when(strokeTimeAlarmPickerCompletionType) {
            // DISABLE stores 0 in both bytes.
            PickerCompletionType.DISABLE -> {
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[17] = 0
                    it[16] = 0
                }?.copyOf())
            }
            PickerCompletionType.DONE -> {
                val value = _closedToOpenMinimumStrokeTimeAlarmPickerState.value.encode.toInt()
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    // Big-endian split across the pair: an encoded 1234 = 0x04D2 stores 0x04 at 17
                    // and 0xD2 at 16. The masks drop any bits above 16.
                    it[17] = ((value shr 8) and 0xFF).toByte()
                    it[16] = (value and 0xFF).toByte()
                }?.copyOf())
            }
            else -> { }
        }
        // The picker closes for every completion type, including cancel and dismiss, which change
        // no bytes.
        _closedToOpenMinimumStrokeTimeAlarmPickerState.value = _closedToOpenMinimumStrokeTimeAlarmPickerState.value.copy(isShowing = false)
    }

    /**
     * The closed-to-open maximum uses the same picker flow, starting from rawClosedToOpenMaximum.
     */
    fun onClosedToOpenMaximumClicked() {
        if (isDeviceUnlocked) {
            _closedToOpenMaximumStrokeTimeAlarmPickerState.value = ClosedToOpenMaximumStrokeTimeAlarmPickerState.decode(isShowing = true, starting = _pending.value?.rawClosedToOpenMaximum)
        } else {
            _showControlBlockDialog.value = true
        }
    }

    fun onClosedToOpenMaximumStrokeTimeAlarmPickerStateChanged(type: StrokeTimeAlarmPickerEntryType, value: Int) {
        when(type) {
            StrokeTimeAlarmPickerEntryType.TENS_OF_SECONDS -> _closedToOpenMaximumStrokeTimeAlarmPickerState.value = _closedToOpenMaximumStrokeTimeAlarmPickerState.value.copy(tens = value)
            StrokeTimeAlarmPickerEntryType.SECONDS -> _closedToOpenMaximumStrokeTimeAlarmPickerState.value = _closedToOpenMaximumStrokeTimeAlarmPickerState.value.copy(seconds = value)
            StrokeTimeAlarmPickerEntryType.TENTHS_OF_A_SECOND -> _closedToOpenMaximumStrokeTimeAlarmPickerState.value = _closedToOpenMaximumStrokeTimeAlarmPickerState.value.copy(tenths = value)
            StrokeTimeAlarmPickerEntryType.HUNDREDTHS_OF_A_SECOND -> _closedToOpenMaximumStrokeTimeAlarmPickerState.value = _closedToOpenMaximumStrokeTimeAlarmPickerState.value.copy(hundredths = value)
            else -> { }
        }
    }

    /**
     * Bytes 14 (low) and 15 (high) hold the closed-to-open maximum. It is split the same way as
     * the minimum.
     */
    fun onClosedToOpenMaximumStrokeTimeAlarmPickerCompleted(strokeTimeAlarmPickerCompletionType: PickerCompletionType) {
        when(strokeTimeAlarmPickerCompletionType) {
            PickerCompletionType.DISABLE -> {
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[15] = 0
                    it[14] = 0
                }?.copyOf())
            }
            PickerCompletionType.DONE -> {
                val value = _closedToOpenMaximumStrokeTimeAlarmPickerState.value.encode.toInt()
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    // An encoded 300 = 0x012C stores 0x01 at 15 and 0x2C at 14.
                    it[15] = ((value shr 8) and 0xFF).toByte()
                    it[14] = (value and 0xFF).toByte()
                }?.copyOf())
            }
            else -> { }
        }
        _closedToOpenMaximumStrokeTimeAlarmPickerState.value = _closedToOpenMaximumStrokeTimeAlarmPickerState.value.copy(isShowing = false)
    }

    /**
     * The open-to-closed minimum uses the same picker flow, starting from rawOpenToClosedMinimum.
     */
    fun onOpenToClosedMinimumClicked() {
        if (isDeviceUnlocked) {
            _openToClosedMinimumStrokeTimeAlarmPickerState.value = OpenToClosedMinimumStrokeTimeAlarmPickerState.decode(isShowing = true, starting = _pending.value?.rawOpenToClosedMinimum)
        } else {
            _showControlBlockDialog.value = true
        }
    }

    fun onOpenToClosedMinimumStrokeTimeAlarmPickerStateChanged(type: StrokeTimeAlarmPickerEntryType, value: Int) {
        when(type) {
            StrokeTimeAlarmPickerEntryType.TENS_OF_SECONDS -> _openToClosedMinimumStrokeTimeAlarmPickerState.value = _openToClosedMinimumStrokeTimeAlarmPickerState.value.copy(tens = value)
            StrokeTimeAlarmPickerEntryType.SECONDS -> _openToClosedMinimumStrokeTimeAlarmPickerState.value = _openToClosedMinimumStrokeTimeAlarmPickerState.value.copy(seconds = value)
            StrokeTimeAlarmPickerEntryType.TENTHS_OF_A_SECOND -> _openToClosedMinimumStrokeTimeAlarmPickerState.value = _openToClosedMinimumStrokeTimeAlarmPickerState.value.copy(tenths = value)
            StrokeTimeAlarmPickerEntryType.HUNDREDTHS_OF_A_SECOND -> _openToClosedMinimumStrokeTimeAlarmPickerState.value = _openToClosedMinimumStrokeTimeAlarmPickerState.value.copy(hundredths = value)
            else -> { }
        }
    }

    /**
     * Bytes 20 (low) and 21 (high) hold the open-to-closed minimum.
     */
    fun onOpenToClosedMinimumStrokeTimeAlarmPickerCompleted(strokeTimeAlarmPickerCompletionType: PickerCompletionType) {
        when(strokeTimeAlarmPickerCompletionType) {
            PickerCompletionType.DISABLE -> {
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[21] = 0
                    it[20] = 0
                }?.copyOf())
            }
            PickerCompletionType.DONE -> {
                val value = _openToClosedMinimumStrokeTimeAlarmPickerState.value.encode.toInt()
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[21] = ((value shr 8) and 0xFF).toByte()
                    it[20] = (value and 0xFF).toByte()
                }?.copyOf())
            }
            else -> { }
        }
        _openToClosedMinimumStrokeTimeAlarmPickerState.value = _openToClosedMinimumStrokeTimeAlarmPickerState.value.copy(isShowing = false)
    }

    /**
     * The open-to-closed maximum uses the same picker flow, starting from rawOpenToClosedMaximum.
     */
    fun onOpenToClosedMaximumClicked() {
        if (isDeviceUnlocked) {
            _openToClosedMaximumStrokeTimeAlarmPickerState.value = OpenToClosedMaximumStrokeTimeAlarmPickerState.decode(isShowing = true, starting = _pending.value?.rawOpenToClosedMaximum)
        } else {
            _showControlBlockDialog.value = true
        }
    }

    fun onOpenToClosedMaximumStrokeTimeAlarmPickerStateChanged(type: StrokeTimeAlarmPickerEntryType, value: Int) {
        when(type) {
            StrokeTimeAlarmPickerEntryType.TENS_OF_SECONDS -> _openToClosedMaximumStrokeTimeAlarmPickerState.value = _openToClosedMaximumStrokeTimeAlarmPickerState.value.copy(tens = value)
            StrokeTimeAlarmPickerEntryType.SECONDS -> _openToClosedMaximumStrokeTimeAlarmPickerState.value = _openToClosedMaximumStrokeTimeAlarmPickerState.value.copy(seconds = value)
            StrokeTimeAlarmPickerEntryType.TENTHS_OF_A_SECOND -> _openToClosedMaximumStrokeTimeAlarmPickerState.value = _openToClosedMaximumStrokeTimeAlarmPickerState.value.copy(tenths = value)
            StrokeTimeAlarmPickerEntryType.HUNDREDTHS_OF_A_SECOND -> _openToClosedMaximumStrokeTimeAlarmPickerState.value = _openToClosedMaximumStrokeTimeAlarmPickerState.value.copy(hundredths = value)
            else -> { }
        }
    }

    /**
     * Bytes 18 (low) and 19 (high) hold the open-to-closed maximum. Together, the four stroke-time
     * handlers fill bytes 14 to 21.
     */
    fun onOpenToClosedMaximumStrokeTimeAlarmPickerCompleted(strokeTimeAlarmPickerCompletionType: PickerCompletionType) {
        when(strokeTimeAlarmPickerCompletionType) {
            PickerCompletionType.DISABLE -> {
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[19] = 0
                    it[18] = 0
                }?.copyOf())
            }
            PickerCompletionType.DONE -> {
                val value = _openToClosedMaximumStrokeTimeAlarmPickerState.value.encode.toInt()
                _pending.value = _pending.value?.copy(protocolParameters = _pending.value?.protocolParameters?.also {
                    it[19] = ((value shr 8) and 0xFF).toByte()
                    it[18] = (value and 0xFF).toByte()
                }?.copyOf())
            }
            else -> { }
        }
        _openToClosedMaximumStrokeTimeAlarmPickerState.value = _openToClosedMaximumStrokeTimeAlarmPickerState.value.copy(isShowing = false)
    }

    /**
     * Filters node-number typing and keeps the designator preview in step. The pending state is
     * not touched until onNodeNumberDone.
     */
    fun onNodeNumberChanged(nodeNumberChanged: TextFieldValue) {
        _nodeNumber.value = nodeNumberChanged.text.let {
            val integer = it.toIntOrNull()
            // Only empty text or an Int in 0..128 passes. Anything else becomes null, and the
            // elvis below keeps the previous text; "-5" parses to -5 and is refused, and "129" is
            // refused.
            if(it.isEmpty() || (integer != null && integer in 0..128)) it else null
        }?.let {
            // Text that passes is cut to three characters and stripped of minus, dot and comma, so
            // "-0" becomes "0" and "007" stays as it is.
            it.substring(0, if (nodeNumberChanged.text.length < 3) nodeNumberChanged.text.length else 3)
                .replace("-", "", true)
                .replace(".", "", true)
                .replace(",", "", true)
        } ?: _nodeNumber.value
        // The preview designator is the zero-padded number, a colon and the name. Node "7" with
        // name "V1" gives "007:V1"; without a number it is just the name.
        _deviceDesignator.value =
            (if (_nodeNumber.value.toIntOrNull() != null) "%03d:".format(_nodeNumber.value.toInt())
            else "") + _deviceName.value
    }

    /**
     * Commits the node number by rebuilding the pending designator. It then re-reads the field
     * from the pending state's derived nodeNumber.
     */
    fun onNodeNumberDone() {
        if (_nodeNumber.value.isEmpty()) {
            // A blank field commits node 000 together with the pending state's device name.
            _pending.value = _pending.value?.copy(deviceDesignator = String.format("%03d", 0) + ":" + _pending.value?.deviceName)
            _nodeNumber.value = _pending.value?.nodeNumber ?: ""
        } else if (_nodeNumber.value.toInt() !in 0..128) {
            // An out-of-range number is dropped, and the field shows the pending value again. The
            // toInt in the condition throws if the text does not parse.
            _nodeNumber.value = _pending.value?.nodeNumber ?: ""
        } else {
            // Uses the name as currently typed, so an unfinished name edit is committed together
            // with the number.
            _pending.value = _pending.value?.copy(deviceDesignator = String.format("%03d", _nodeNumber.value.toInt()) + ":" + _deviceName.value)
            _nodeNumber.value = _pending.value?.nodeNumber ?: ""
        }
    }

    /**
     * Whitespace is removed and the name is capped at 27 characters before the preview designator
     * is rebuilt, so "A B" becomes "AB".
     */
    fun onDeviceNameChanged(deviceName: TextFieldValue) {
        _deviceName.value = deviceName.text.filterNot { it.isWhitespace() }
            .let { it.substring(0, if (it.length < 27) it.length else 27) }
        _deviceDesignator.value = (if (_nodeNumber.value.toIntOrNull() != null) "%03d:".format(_nodeNumber.value.toInt()) else "") + _deviceName.value
    }

    /**
     * Commits the designator built from the current number and name text, then re-reads the name
     * from the pending state.
     */
    fun onDeviceNameDone() {
        _pending.value = _pending.value?.copy(deviceDesignator = (if (_nodeNumber.value.toIntOrNull() != null)
                            "%03d:".format(_nodeNumber.value.toInt()) else "") + _deviceName.value)
        _deviceName.value = _pending.value?.deviceName ?: ""
    }

    /**
     * Free-form designator editing, capped at ASI5_DEVICE_DESIG_MAX_LEN characters. The number and
     * name fields are not updated until Done.
     */
    fun onDeviceDesignatorChanged(deviceDesignatorChanged: TextFieldValue) {
        _deviceDesignator.value = deviceDesignatorChanged.text
            .substring(0, if (deviceDesignatorChanged.text.length < ASI5_DEVICE_DESIG_MAX_LEN) deviceDesignatorChanged.text.length else ASI5_DEVICE_DESIG_MAX_LEN)
    }

    /**
     * Commits the typed designator, then refreshes all three linked fields from it. The number and
     * name therefore follow whatever the pending state derives from the new designator.
     */
    fun onDeviceDesignatorDone() {
        _pending.value = _pending.value?.copy(deviceDesignator = _deviceDesignator.value)
        _nodeNumber.value = _pending.value?.nodeNumber ?: ""
        _deviceName.value = _pending.value?.deviceName ?: ""
        _deviceDesignator.value = _pending.value?.deviceDesignator ?: ""
    }

    /**
     * Strips minus, dot and comma, accepts empty text or an Int within
     * CONFIG_ASI5_ESG_MIN_VAL..CONFIG_ASI5_ESG_MAX_VAL, and keeps at most three characters. Any
     * other input keeps the old text.
     */
    fun onEnergySavingGroupChanged(energySavingGroupChanged: TextFieldValue) {
        _energySavingGroup.value = energySavingGroupChanged.text
            .replace("-", "", true)
            .replace(".", "", true)
            .replace(",", "", true)
            .let {
                val integer = it.toIntOrNull()
                if(it.isEmpty() || (integer != null && integer in CONFIG_ASI5_ESG_MIN_VAL..CONFIG_ASI5_ESG_MAX_VAL)) it else null
            }?.let {
                it.substring(0, if (it.length < 3) it.length else 3)
            } ?: _energySavingGroup.value
    }

    /**
     * Commits the energy-saving group to the advanced config byte at CONFIG_ASI5_ESG_LOC, then
     * shows the derived text.
     */
    fun onEnergySavingGroupDone() {
        if (_energySavingGroup.value.isEmpty()) {
            _pending.value = _pending.value?.copy(config = _pending.value?.config?.copy(
                advProtocolConfig = _pending.value?.copy()?.config?.copy()?.advProtocolConfig?.also {
                    // A blank field writes 0 here, whereas a blank watchdog field restores the
                    // device value.
                    it[CONFIG_ASI5_ESG_LOC] = 0
                }?.copyOf()
            ))

            _energySavingGroup.value = _pending.value?.config?.energySavingGroup ?: ""
        } else if (_energySavingGroup.value.toIntOrNull() !in CONFIG_ASI5_ESG_MIN_VAL..CONFIG_ASI5_ESG_MAX_VAL) {
            // Text outside the range, or text that does not parse, leaves the pending value
            // unchanged; only the field is refreshed.
            _energySavingGroup.value = _pending.value?.config?.energySavingGroup ?: ""
        } else {
            _pending.value = _pending.value?.copy(
                config = _pending.value?.config?.copy(
                    advProtocolConfig = _pending.value?.copy()?.config?.copy()?.advProtocolConfig?.also {
                        // String.toByte parses the text as a signed byte and throws above 127.
                        // This step therefore depends on CONFIG_ASI5_ESG_MAX_VAL fitting in a
                        // Byte.
                        it[CONFIG_ASI5_ESG_LOC] = _energySavingGroup.value.toByte()
                    }?.copyOf()
                )
            )

            _energySavingGroup.value = _pending.value?.config?.energySavingGroup ?: ""
        }
    }

    /**
     * Discards every pending edit by copying the live device state again and reseeding the fields.
     */
    fun onPendingChangesCanceled() {
        resetValues()
    }

    /**
     * Writes the designator, protocol parameters and advanced protocol config in that order inside
     * one coroutine. Each falls back to the device's current value, then to an empty string or
     * array, when the pending value is null. The pending state is not reset here.
     */
    fun onPendingChangesApplied() {
        viewModelScope.launch {
            _device.value?.setDeviceDesignator(getApplication(), _pending.value?.deviceDesignator ?: _device.value?.state?.value?.deviceDesignator ?: "")
            _device.value?.setProtocolParameters(getApplication(), _pending.value?.protocolParameters ?: _device.value?.state?.value?.protocolParameters ?: byteArrayOf())
            _device.value?.setAdvProtocolConfig(getApplication(), _pending.value?.config?.advProtocolConfig ?: _device.value?.state?.value?.config?.advProtocolConfig ?: byteArrayOf())
        }
    }

    /**
     * Shares the designator flow with the AS-i 5 designator field but caps the text at
     * IO_LINK_TAG_MAX_LEN.
     */
    fun onApplicationSpecificTagChanged(applicationSpecificTag: TextFieldValue) {
        _deviceDesignator.value = applicationSpecificTag.text
            .substring(0, if (applicationSpecificTag.text.length < IO_LINK_TAG_MAX_LEN) applicationSpecificTag.text.length else IO_LINK_TAG_MAX_LEN)
    }

    /**
     * Commits the tag as the pending designator without refreshing the number and name fields,
     * unlike onDeviceDesignatorDone.
     */
    fun onApplicationSpecificTagDone() {
        _pending.value = _pending.value?.copy(deviceDesignator = _deviceDesignator.value)
    }

    /**
     * Shares its logic with onNavigationRequested; hasChanges decides whether the alert is needed.
     */
    fun onBackRequested(onContinue: () -> Unit) {
        // When there are changes, onContinue is held in the alert and runs only if the dialog
        // invokes onContinue. Without changes it runs at once.
        if (hasChanges()) {
            _pendingDataAlertContent.value = PendingDataAlertContent(
                isShowing = true,
                onContinue = onContinue
            )
        } else {
            onContinue()
        }
    }

    /**
     * Same check as onBackRequested. A second request while the alert is showing replaces the held
     * continuation.
     */
    fun onNavigationRequested(onContinue: () -> Unit) {
        if (hasChanges()) {
            _pendingDataAlertContent.value = PendingDataAlertContent(
                isShowing = true,
                onContinue = onContinue
            )
        } else {
            onContinue()
        }
    }

    /**
     * Hides the alert and leaves the pending edits in place.
     */
    fun onCancelPendingChangesDialogClicked() {
        // Replacing onContinue with a no-op drops the held navigation.
        _pendingDataAlertContent.value = PendingDataAlertContent(
            isShowing = false,
            onContinue = {}
        )
    }

    fun onControlBlockCancel() {
        _showControlBlockDialog.value = false
    }

    /**
     * An unlocked click does nothing here; the field's Changed handler does the editing.
     */
    fun onNodeNumberClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * On an unlocked device, a field showing any substring of "Disabled" is cleared, so typing
     * starts from nothing.
     */
    fun onCycleCountAlarmThresholdClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        } else if ("Disabled".contains(_cycleCountAlarmThreshold.value)) {
            _cycleCountAlarmThreshold.value = ""
        }
    }

    fun onApplicationSpecificTagClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * Rebuilds _pending from the live state with arrays of its own, as init does, and reseeds
     * every text field. With no device, every value ends up empty, false or null.
     */
    private fun resetValues() {
        _pending.value = _device.value?.state?.value?.copy(
            deviceDesignator = _device.value?.state?.value?.deviceDesignator,
            config = _device.value?.state?.value?.config?.copy(
                value = _device.value?.state?.value?.config?.value?.copyOf(),
                advProtocolConfig = _device.value?.state?.value?.config?.advProtocolConfig?.copyOf()
            ),
            protocolParameters = _device.value?.state?.value?.protocolParameters?.copyOf()
        )
        _nodeNumber.value = _pending.value?.nodeNumber ?: ""
        _deviceName.value = _pending.value?.deviceName ?: ""
        _deviceDesignator.value = _pending.value?.deviceDesignator ?: ""
        _energySavingGroup.value = _pending.value?.config?.energySavingGroup ?: ""
        _usingBihlWiedemann.value = _pending.value?.useBihlWiedemannNodeNumberFormat ?: false
        _processDataWatchdog.value = _pending.value?.config?.processDataWatchdog ?: ""
        _cycleCountAlarmThreshold.value = _pending.value?.cycleCountAlarmThreshold ?: ""
    }

    private fun consumeAlertEvent() {
        _alertContent.value = null
    }

    /**
     * Lock check for the Bihl-Wiedemann toggle; onUseBihlWiedemannNodeNumberFormatChanged repeats
     * the same check.
     */
    fun onUseBihlWiedemannNodeNumberFormatClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onIsPriorityNodeClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onFailureToReachClosedAlarmClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onFailureToReachOpenAlarmClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onMaximumDeviceTemperatureAlarmClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onMinimumDeviceTemperatureAlarmClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onOutputOneForcedAlarmClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onOutputTwoForcedAlarmClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onEnableFailSafeParametersClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onDeviceNameClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onDeviceDesignatorClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * Like the threshold field, an unlocked click blanks a field that shows a substring of
     * "Disabled".
     */
    fun onProcessDataWatchdogClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        } else {
            if ("Disabled".contains(_processDataWatchdog.value)) {
                _processDataWatchdog.value = ""
            }
        }
    }

    fun onEnergySavingGroupClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onProfileIDClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onOutputOneFailSafeClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onOutputTwoFailSafeClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onWirelessLinkControlFailSafeClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    fun onWirelessLinkRadioFailSafeClicked() {
        if (!isDeviceUnlocked) {
            _showControlBlockDialog.value = true
        }
    }

    /**
     * Yields true when any listed derived property differs between the live device state and the
     * pending copy. Text still in a field before its Done handler runs is not seen.
     */
    private fun hasChanges(): Boolean {
        val device: ValveState? = _device.value?.state?.value
        val pending = pending.value
        // Only these derived properties are compared, the config's among them. The AS-i 5 radio
        // fail-safe has bytes of its own (7 and 9); the other fail-safes read the same bits on both
        // buses.
        return !(device?.deviceDesignator == pending?.deviceDesignator &&
           device?.config?.isPriorityNode == pending?.config?.isPriorityNode &&
           device?.config?.processDataWatchdog == pending?.config?.processDataWatchdog &&
           device?.config?.energySavingGroup == pending?.config?.energySavingGroup &&
           device?.enableFailSafeParameters == pending?.enableFailSafeParameters &&
           device?.ioLinkOutputOneFailSafeState == pending?.ioLinkOutputOneFailSafeState &&
           device?.ioLinkOutputTwoFailSafeState == pending?.ioLinkOutputTwoFailSafeState &&
           device?.ioLinkWirelessLinkControlFailSafeState == pending?.ioLinkWirelessLinkControlFailSafeState &&
           device?.ioLinkWirelessLinkRadioFailSafeState == pending?.ioLinkWirelessLinkRadioFailSafeState &&
           device?.asi5WirelessLinkRadioFailSafeState == pending?.asi5WirelessLinkRadioFailSafeState &&
           device?.cycleCountAlarmThreshold == pending?.cycleCountAlarmThreshold &&
           device?.beyondOpenAlarmPercent == pending?.beyondOpenAlarmPercent &&
           device?.beyondClosedAlarmPercent == pending?.beyondClosedAlarmPercent &&
           device?.closedToOpenMinimum == pending?.closedToOpenMinimum &&
           device?.closedToOpenMaximum == pending?.closedToOpenMaximum &&
           device?.openToClosedMinimum == pending?.openToClosedMinimum &&
           device?.openToClosedMaximum == pending?.openToClosedMaximum &&
           device?.failureToReachClosedAlarm == pending?.failureToReachClosedAlarm &&
           device?.failureToReachOpenAlarm == pending?.failureToReachOpenAlarm &&
           device?.maximumDeviceTemperatureAlarm == pending?.maximumDeviceTemperatureAlarm &&
           device?.minimumDeviceTemperatureAlarm == pending?.minimumDeviceTemperatureAlarm &&
           device?.outputOneForcedAlarm == pending?.outputOneForcedAlarm &&
           device?.outputTwoForcedAlarm == pending?.outputTwoForcedAlarm)
    }
}
