/*
 * Keeps one Valve for an information screen and exposes its live state, two editable text buffers
 * and a dialog flag. init must run first, because it stores the valve and seeds both buffers from
 * the valve's current state. Edits change only the buffers until the matching Done call writes
 * them to the valve in viewModelScope and then reloads the buffer from the valve's state. With no
 * valve set, the Done calls just reset the buffers to empty.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.AlertContent
import com.bralario.stonelwirelesslink.data.model.ValveState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class MoreInformationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null until init; every other method reads the valve through this flow.
     */
    private val _device = MutableStateFlow<Valve?>(null)

    // Falls back to a default state while no device is set
    @OptIn(ExperimentalCoroutinesApi::class)
    val valve: Flow<ValveState> = _device
        .flatMapLatest { device ->
            device?.state ?: flowOf(ValveState())
        }


    private val _description = MutableStateFlow("")
    val description = _description

    private val _additionalInfo = MutableStateFlow("")
    val additionalInfo = _additionalInfo

    private val _alertContent = MutableStateFlow<AlertContent?>(null)
    val alertEvent = _alertContent.asStateFlow()

    private val _showControlBlockAlertDialog = MutableStateFlow(false)
    val showControlBlockAlertDialog: StateFlow<Boolean> = _showControlBlockAlertDialog

    fun init(valve: Valve) {
        _device.value = valve
        _description.value = _device.value?.state?.value?.description ?: ""
        _additionalInfo.value = _device.value?.state?.value?.additionalInfo ?: ""
    }

    fun updateDescription(description: String) {
        _description.value = description
    }

    fun onUpdateDescriptionDone() {
        viewModelScope.launch {
            _device.value?.setDescription(getApplication(), _description.value)
            // Runs after setDescription returns, so the buffer takes whatever the valve state now
            // holds; with no valve it becomes empty.
            _description.value = _device.value?.state?.value?.description ?: ""
        }
    }

    fun updateAdditionalInfo(additionalInfo: String) {
        _additionalInfo.value = additionalInfo
    }

    fun onUpdateAdditionalInfoDone() {
        viewModelScope.launch {
            _device.value?.setAdditionalInfo(getApplication(), _additionalInfo.value)
            _additionalInfo.value = _device.value?.state?.value?.additionalInfo ?: ""
        }
    }

    private fun consumeAlertEvent() {
        _alertContent.value = null
    }

    fun onValveActuatorDescriptionClicked() {
        // Both this method and onAdditionalInformationClicked only raise the control-block dialog,
        // and onControlBlockCancel is the only method that lowers it.
        _showControlBlockAlertDialog.value = true
    }

    fun onAdditionalInformationClicked() {
        _showControlBlockAlertDialog.value = true
    }

    fun onControlBlockCancel() {
        _showControlBlockAlertDialog.value = false
    }

    /**
     * Reads the state snapshot on each access instead of being a flow, and is false while no valve
     * is set.
     */
    val isDeviceUnlocked: Boolean
        get() = _device.value?.state?.value?.isDeviceUnlocked() ?: false
}
