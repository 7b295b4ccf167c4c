/*
 * Drives a diagnostic screen for one Valve, exposing its live state, a single pending alert and
 * the override input as state flows. init must be called first; until then valve emits a default
 * ValveState, unlock checks fail and device calls do nothing. Reset and override clicks are gated
 * on the valve's unlock state, and they raise a control-block dialog flag instead of an alert when
 * the valve is locked. Confirming an alert clears it and, for resets, launches the device call in
 * viewModelScope, which cancels pending calls when the view model is cleared.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.AlertContent
import com.bralario.stonelwirelesslink.data.model.OverrideControlWarningAlertContent
import com.bralario.stonelwirelesslink.data.model.ResetCycleCountAlertContent
import com.bralario.stonelwirelesslink.data.model.ResetTemperatureAlertContent
import com.bralario.stonelwirelesslink.data.model.ValveState

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.transformLatest

class DiagnosticDataViewModel(application: Application) : AndroidViewModel(application) {

    private val _device = MutableStateFlow<Valve?>(null)
    /**
     * transformLatest drops collection of the previous valve's state when init sets a new one, so
     * only the latest valve is mirrored; null gives one default ValveState.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val valve: Flow<ValveState> = _device.transformLatest { emitStateOrDefault(it) }


    private val _alertContent = MutableStateFlow<AlertContent?>(null)
    val alertEvent = _alertContent.asStateFlow()

    private val _expeditorInputEnabled = MutableStateFlow(false)
    val expeditorInputEnabled = _expeditorInputEnabled.asStateFlow()

    private val _expeditorInputValue = MutableStateFlow("0")
    val expeditorInputValue = _expeditorInputValue.asStateFlow()

    private val _showControlBlockAlertDialog = MutableStateFlow(false)
    val showControlBlockAlertDialog: StateFlow<Boolean> = _showControlBlockAlertDialog

    /**
     * False when no valve is set or its state is null; resets need the stricter fully unlocked
     * check below, while the expeditor input needs only this one.
     */
    private val isDeviceUnlocked: Boolean
        get() = _device.value?.state?.value?.isDeviceUnlocked() == true

    private val isDeviceFullyUnlocked: Boolean
        get() = _device.value?.state?.value?.isDeviceFullyUnlocked() == true

    fun init(valve: Valve) {
        this._device.value = valve
        // Divides by 100 and truncates: an input of 1234 gives "12", and a null input gives "0".
        _expeditorInputValue.value =
            ((valve.state.value?.fourToTwentyInput?.toFloat() ?: 0f) / 100f)
                .toInt()
                .toString()
    }

    fun onResetCycleCountClicked() {
        if (isDeviceFullyUnlocked) {
            triggerResetCountConfirmationAlert()
        } else {
            showControlBlockAlertDialog()
        }
    }

    private fun triggerResetCountConfirmationAlert() {
        consumeAlertEvent()
        _alertContent.value = ResetCycleCountAlertContent(
            R.string.reset,
            R.string.confirm_cycle_count_and_stroke_time_reset
        )
    }

    fun onResetCycleCountConfirmed() {
        // The alert is cleared synchronously so the dialog closes without waiting for the device
        // call.
        consumeAlertEvent()
        viewModelScope.launch {
            _device.value?.resetCycleCount(getApplication())
        }
    }

    fun onResetCycleCountCancelled() {
        consumeAlertEvent()
    }

    fun onResetTemperatureClicked() {
        if (isDeviceFullyUnlocked) {
            triggerResetTemperatureConfirmationAlert()
        } else {
            showControlBlockAlertDialog()
        }
    }

    private fun triggerResetTemperatureConfirmationAlert() {
        consumeAlertEvent()
        _alertContent.value = ResetTemperatureAlertContent(
            R.string.reset,
            R.string.confirm_temperature_reset
        )
    }

    fun onResetTemperatureConfirmed() {
        consumeAlertEvent()
        viewModelScope.launch {
            _device.value?.resetTemp(getApplication())
        }
    }

    fun onResetTemperatureCancelled() {
        consumeAlertEvent()
    }

    fun onExpeditorInputClicked() {
        if (isDeviceUnlocked) {
            // When the input is already enabled, the click does nothing, so the warning is not
            // shown again.
            if (!_expeditorInputEnabled.value) {
                triggerOverrideControlWarningAlert()
            }
        } else {
            showControlBlockAlertDialog()
        }
    }

    private fun triggerOverrideControlWarningAlert() {
        consumeAlertEvent()
        _alertContent.value = OverrideControlWarningAlertContent(
            R.string.dialog_warning_title,
            R.string.overriding_the_control_function_could_disrupt_the_process_override_will_be_removed_upon_disconnect
        )
    }

    fun onOverrideControlWarningConfirmed() {
        _expeditorInputEnabled.value = true
        // The empty string clears the field so the user starts typing from nothing.
        _expeditorInputValue.value = ""
        consumeAlertEvent()
    }

    fun onOverrideControlWarningCancelled() {
        consumeAlertEvent()
    }


    /**
     * The position is passed on without a range check here; the check lives in
     * onExpeditorValueChanged.
     */
    fun writeExpeditorSetPosition(position: Int) {
        viewModelScope.launch {
            _device.value?.setExpeditorOverride(
                getApplication(),
                position
            )
        }
    }

    fun onExpeditorValueChanged(value: String) {
        // Unparsable text, including an empty string or "1.5", becomes "0"; "-5" is accepted as -5
        // and stored as "5"; "150" exceeds 100 and is ignored, leaving the value unchanged.
        val expeditorValue = value.toIntOrNull() ?: 0
        if (expeditorValue <= 100) setExpeditorInputValue(
            expeditorValue
                .toString().replace("-", "", ignoreCase = true)
                .replace(".", "", ignoreCase = true)
                .replace(",", "", ignoreCase = true)
        )
    }

    fun setExpeditorInputValue(value: String) {
        _expeditorInputValue.value = value
    }

    fun onControlBlockCancel() {
        _showControlBlockAlertDialog.value = false
    }

    /**
     * Disables the input without touching its value, so the next click shows the warning again.
     */
    fun resetOverrideControlWarning() {
        _expeditorInputEnabled.value = false
    }

    private fun showControlBlockAlertDialog() {
        _showControlBlockAlertDialog.value = true
    }

    private fun consumeAlertEvent() {
        _alertContent.value = null
    }
}
