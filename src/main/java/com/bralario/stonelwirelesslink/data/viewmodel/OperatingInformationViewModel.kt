package com.bralario.stonelwirelesslink.data.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ForceCalibrateAlertContent
import com.bralario.stonelwirelesslink.data.model.ForceOutputAlertContent
import com.bralario.stonelwirelesslink.data.model.ForceTeachAlertContent
import com.bralario.stonelwirelesslink.data.model.ValveState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * ViewModel for the Operating Information screen.
 * Manages UI state and handles business logic for device operations including
 * tag updates, address changes, force output commands, and device locking.
 */
class OperatingInformationViewModel(application: Application) : AndroidViewModel(application) {
    /** Internal state flow for the currently selected device */
    private val _device = MutableStateFlow<Valve?>(null)
    /** Exposed valve state, defaulting to empty state when no device is selected */
    @OptIn(ExperimentalCoroutinesApi::class)
    val valve: Flow<ValveState> = _device.flatMapLatest {
        // flatMapLatest stops collecting the old valve's state when init swaps in another device,
        // so values from the previous valve are not emitted. A null device yields a single default
        // ValveState.
        it?.state ?: flowOf(ValveState())
    }

    /** Dialog visibility flags */
    private val _showSetOpenDialog = MutableStateFlow(false)
    private val _showSetClosedDialog = MutableStateFlow(false)
    private val _showBaudChangeAlertDialog = MutableStateFlow(false)
    private val _showAddressChangeAlertDialog = MutableStateFlow(false)
    private val _showUpdateAddressAlertDialog = MutableStateFlow(false)
    private val _showResetNodeAlertDialog = MutableStateFlow(false)
    private val _showControlBlockAlertDialog = MutableStateFlow(false)  // Lock mode dialog flag

    /** Public dialog visibility state flows */
    val showSetOpenDialog: StateFlow<Boolean> = _showSetOpenDialog
    val showSetClosedDialog: StateFlow<Boolean> = _showSetClosedDialog
    val showBaudChangeAlertDialog: StateFlow<Boolean> = _showBaudChangeAlertDialog
    val showAddressChangeAlertDialog: StateFlow<Boolean> = _showAddressChangeAlertDialog
    val showUpdateAddressAlertDialog: StateFlow<Boolean> = _showUpdateAddressAlertDialog
    val showResetNodeAlertDialog: StateFlow<Boolean> = _showResetNodeAlertDialog
    val showControlBlockAlertDialog: StateFlow<Boolean> = _showControlBlockAlertDialog

    /** Input field state management */
    private val _currentAddressInput = MutableStateFlow("")
    val currentAddressInput: StateFlow<String> = _currentAddressInput
    private val _pendingAddressInput = MutableStateFlow<String?>(null)
    val pendingAddressInput: StateFlow<String?> = _pendingAddressInput
    private val _addressInputEnabled = MutableStateFlow(false)
    val addressInputEnabled: StateFlow<Boolean> = _addressInputEnabled

    /** Device lock state computed from device status */
    private val isDeviceUnlocked: Boolean
        get() = _device.value?.state?.value?.isDeviceUnlocked() ?: false

    /** Force solenoid values from the device state */
    private val forceSolenoidOneOnValue: Int
        get() = _device.value?.state?.value?.forceSolenoidOneOnValue ?: 0

    /**
     * Like the other force values, this falls back to 0 when there is no device or no state.
     */
    private val forceSolenoidOneOffValue: Int
        get() = _device.value?.state?.value?.forceSolenoidOneOffValue ?: 0

    private val forceSolenoidTwoOnValue: Int
        get() = _device.value?.state?.value?.forceSolenoidTwoOnValue ?: 0

    private val forceSolenoidTwoOffValue: Int
        get() = _device.value?.state?.value?.forceSolenoidTwoOffValue ?: 0

    /**
     * Initializes the ViewModel with a specific valve device.
     * @param valve The valve device to monitor and control
     */
    fun init(valve: Valve) {
        // The device must be set first because both input updates below read from _device.
        _device.value = valve
        updateCurrentAddressInput()
        updatePendingAddressInput()
    }

    /**
     * Controls the winking function for device identification.
     * @param enable True to start winking, false to stop
     */
    fun sendWinkCommand(enable: Boolean) {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. With no device
        // set the call is skipped.
        viewModelScope.launch {
            if (enable) {
                _device.value?.startWinking(getApplication())
            } else {
                _device.value?.stopWinking(getApplication())
            }
        }
    }

    /**
     * Updates the device tag/name.
     * @param tag The new tag to set
     */
    fun updateTag(tag: String) {
        // The tag is forwarded as given, with no trimming or empty check.
        viewModelScope.launch {
            _device.value?.setTag(getApplication(), tag)
        }
    }

    /** Forces the first solenoid output on */
    private fun forceSolenoidOneOn() {
        viewModelScope.launch {
            // The force value is read when the coroutine runs, not when the dialog was confirmed.
            // It is 0 if no device is set.
            _device.value?.forceSolenoidOneOn(getApplication(), forceSolenoidOneOnValue)
        }
    }

    /** Forces the first solenoid output off */
    private fun forceSolenoidOneOff() {
        viewModelScope.launch {
            _device.value?.forceSolenoidOneOn(getApplication(), forceSolenoidOneOffValue)
        }
    }

    /** Forces the second solenoid output on */
    private fun forceSolenoidTwoOn() {
        viewModelScope.launch {
            _device.value?.forceSolenoidTwoOn(getApplication(), forceSolenoidTwoOnValue)
        }
    }

    /** Forces the second solenoid output off */
    private fun forceSolenoidTwoOff() {
        viewModelScope.launch {
            _device.value?.forceSolenoidTwoOn(getApplication(), forceSolenoidTwoOffValue)
        }
    }

    // Forces state
    private val _forceOutputAlertContent = MutableStateFlow(ForceOutputAlertContent(isShowing = false, onContinue = {}))
    private val _forceTeachAlertContent = MutableStateFlow(ForceTeachAlertContent(isShowing = false, onContinue = {}))
    /**
     * The initial state matches the dismissed state: hidden, with a no-op callback.
     */
    private val _forceCalibrateAlertContent = MutableStateFlow(ForceCalibrateAlertContent(isShowing = false, onContinue = {}))

    /** Public force state flows */
    val forceOutputAlertContent: StateFlow<ForceOutputAlertContent> = _forceOutputAlertContent
    val forceTeachAlertContent: StateFlow<ForceTeachAlertContent> = _forceTeachAlertContent
    val forceCalibrateAlertContent: StateFlow<ForceCalibrateAlertContent> = _forceCalibrateAlertContent

    // Set Open
    /**
     * Handle "Set Open" button click.
     */
    fun onSetOpenClick() {
        // The lock is checked only at click time; onSetOpenContinue sends the command without
        // checking it again, even if the lock state changes while the dialog is open.
        if (isDeviceUnlocked) _showSetOpenDialog.value = true else showControlBlockAlertDialog()
    }
    /**
     * Handle "Continue" in the Set Open confirmation dialog.
     * Executes the Set Open operation and dismisses the dialog.
     */
    fun onSetOpenContinue() {
        // The dialog is hidden before the command is launched. setOpen returns once the coroutine
        // is launched, so the device may not have acted yet.
        _showSetOpenDialog.value = false
        setOpen()
    }
    /**
     * Handle "Cancel" in the Set Open confirmation dialog.
     * Simply dismisses the dialog without performing the operation.
     */
    fun onSetOpenCancel() = run { _showSetOpenDialog.value = false }

    // Set Closed
    /**
     * Handle "Set Closed" button click.
     */
    fun onSetClosedClick() {
        if (isDeviceUnlocked) _showSetClosedDialog.value = true else showControlBlockAlertDialog()
    }
    /**
     * Handle "Continue" in the Set Closed confirmation dialog.
     * Executes the Set Closed operation and dismisses the dialog.
     */
    fun onSetClosedContinue() {
        _showSetClosedDialog.value = false
        setClosed()
    }
    /**
     * Handle "Cancel" in the Set Closed confirmation dialog.
     * Simply dismisses the dialog without performing the operation.
     */
    fun onSetClosedCancel() = run { _showSetClosedDialog.value = false }

    // Update Baud
    /**
     * Handle baud rate click.
     * Shows the baud change dialog when device is unlocked, or control block alert when locked.
     */
    fun onBaudClick() {
        // A locked device shows the control block alert instead of the baud dialog; the same gate
        // applies to every action that changes the device.
        if (isDeviceUnlocked) _showBaudChangeAlertDialog.value = true else showControlBlockAlertDialog()
    }
    /**
     * Handle baud rate change with immediate reset.
     * Executes the baud rate update operation and dismisses the dialog.
     *
     * @param selection The index of the selected baud rate
     */
    fun onBaudResetNow(selection: Int) {
        _showBaudChangeAlertDialog.value = false
        updateBaud(selection)
    }
    /**
     * Handle baud rate change with delayed reset.
     * Updates the baud rate and schedules a reset for later.
     * @param selection The index of the selected baud rate
     */
    fun onBaudResetLater(selection: Int) {
        _showBaudChangeAlertDialog.value = false
        // Passes reset 1 instead of the default 170; onBaudResetNow uses the default.
        updateBaud(selection, 1)
    }
    /**
     * Handle "Cancel" in the Baud confirmation dialog.
     * Simply dismisses the dialog without performing the operation.
     */
    fun onBaudDismiss() = run { _showBaudChangeAlertDialog.value = false }

    // Update Address
    /**
     * Handle address change with immediate reset.
     * Executes the device address update operation and dismisses the dialog.
     * @param address The new address to set
     */
    fun onAddressResetNow(address: String) {
        _showAddressChangeAlertDialog.value = false
        updateAddress(address)
    }
    /**
     * Handle address change with delayed reset.
     * Updates the device address and schedules a reset for later.
     * @param address The new address to set
     */
    fun onAddressResetLater(address: String) {
        _showAddressChangeAlertDialog.value = false
        // Passes reset 0 instead of the default 170. The callback ignores its Boolean and
        // refreshes both inputs from the device state. onAddressResetNow passes no callback, so it
        // does not refresh them.
        updateAddress(address, 0) {
            updateCurrentAddressInput()
            updatePendingAddressInput()
        }
    }
    /**
     * Handle "Cancel" in the address change confirmation dialog.
     * Dismisses the dialog and resets the address input field.
     */
    fun onAddressDismiss() {
        _showAddressChangeAlertDialog.value = false
        updateCurrentAddressInput()
    }

    private fun setOpen() {
        viewModelScope.launch {
            _device.value?.setOpen(getApplication())
        }
    }

    // Address
    /**
     * Handle the "Update Address" button click.
     * Shows the address update dialog if device is unlocked, otherwise shows control block alert.
     */
    fun onAddressClick() {
        if (isDeviceUnlocked) _showUpdateAddressAlertDialog.value = true else showControlBlockAlertDialog()
    }
    /**
     * Handle "Continue" in the Update Address dialog.
     * Enables the address input field for editing.
     */
    fun onUpdateAddressContinue() {
        _showUpdateAddressAlertDialog.value = false
        // Editing is enabled only after the user confirms this dialog; cancelling leaves the input
        // disabled.
        _addressInputEnabled.value = true
    }
    /**
     * Handle "Cancel" in the Update Address dialog.
     * Simply dismisses the dialog without enabling the input.
     */
    fun onUpdateAddressCancel() = run { _showUpdateAddressAlertDialog.value = false }

    /**
     * Handle focus changes for the device address input field.
     *
     * @param focused True when the address input field gains focus, false when it loses focus
     */
    fun onAddressInputFocusChanged(focused: Boolean) {
        // Focus loss and focus gain both end with the input disabled; they differ only in how the
        // address inputs are updated.
        if (!focused) onAddressFocusLost() else onAddressFocusGained()
    }

    /**
     * Processes an address input change.
     * For DeviceNet devices with non-empty input: shows the confirmation dialog.
     * Otherwise non-empty input is applied immediately and empty input restores the current address.
     *
     * @param address The new address input from the user
     */
    fun onAddressChange(address: String) {
        // A typed address is never sent while empty; empty input only restores the device's
        // formatted address. The lock is not checked here; onAddressClick checks it before the
        // input is enabled.
        val deviceState = _device.value?.state?.value
        if (deviceState?.isDeviceNet == true) {
            if (address.isNotEmpty()) {
                // For DeviceNet the pending address is cleared and the typed text is kept in the
                // current input while the dialog asks for reset now or later.
                _pendingAddressInput.value = null
                _currentAddressInput.value = address
                _showAddressChangeAlertDialog.value = true
            } else {
                updateCurrentAddressInput()
            }
        } else {
            if (address.isNotEmpty()) {
                // Non-DeviceNet devices get the address at once with the default reset of 170 and
                // no confirmation dialog.
                updateAddress(address)
            } else {
                updateCurrentAddressInput()
            }
        }
    }

    // Node Reset
    /**
     * Handle the "Reset Node" button click.
     * Shows the reset node confirmation dialog if device is unlocked, otherwise shows control block alert.
     */
    fun onResetNodeClick() {
        if (isDeviceUnlocked) _showResetNodeAlertDialog.value = true else showControlBlockAlertDialog()
    }
    /**
     * Handle "Continue" in the Reset Node confirmation dialog.
     * Executes the reset node operation and dismisses the dialog.
     */
    fun onResetNodeContinue() {
        _showResetNodeAlertDialog.value = false
        resetNode()
    }
    /**
     * Handle "Cancel" in the Reset Node confirmation dialog.
     * Simply dismisses the dialog without performing the operation.
     */
    fun onResetNodeCancel() = run { _showResetNodeAlertDialog.value = false }

    // Control Block
    /**
     * Dismisses the Control Block alert dialog.
     */
    fun onControlBlockCancel() = run { _showControlBlockAlertDialog.value = false }

    /**
     * Handle tag input field click.
     * Shows control block alert when device is locked (no dialog operation needed when unlocked).
     */
    fun onTagInputClick() { if (!isDeviceUnlocked) showControlBlockAlertDialog() }
    /**
     * Handle baud input field click.
     * Shows control block alert when device is locked (no dialog operation needed when unlocked).
     */
    fun onBaudInputClick() { if (!isDeviceUnlocked) showControlBlockAlertDialog() }

    private fun setClosed() {
        viewModelScope.launch {
            _device.value?.setClosed(getApplication())
        }
    }

    /**
     * reset defaults to 170 and is forwarded unchanged to setBaud; only onBaudResetLater passes
     * another value.
     */
    private fun updateBaud(baud: Int, reset: Int = 170) {
        viewModelScope.launch { _device.value?.setBaud(getApplication(), baud, reset) }
    }

    /**
     * reset defaults to 170 and onComplete to a no-op; only onAddressResetLater overrides either.
     */
    private fun updateAddress(address: String, reset: Int = 170, onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch { _device.value?.setAddress(getApplication(), address, reset, onComplete) }
    }

    private fun resetNode() {
        viewModelScope.launch {
            _device.value?.resetNode(getApplication())
        }
    }

    /** Shows the control block alert dialog. */
    private fun showControlBlockAlertDialog() { _showControlBlockAlertDialog.value = true }

    /**
     * Handle first force output section click.
     * Shows control block alert dialog when the device is locked.
     */
    fun onForceOutOneClick() { if (!isDeviceUnlocked) showControlBlockAlertDialog() }

    /**
     * Handle second force output section click.
     * Shows control block alert dialog when the device is locked.
     */
    fun onForceOutTwoClick() { if (!isDeviceUnlocked) showControlBlockAlertDialog() }

    /**
     * Handle "Set On" button click for force output control.
     * Shows force output confirmation dialog when device is unlocked, otherwise shows control block alert.
     */
    fun onForceOutOneOnClick() {
        // The command is stored in the alert state and runs only when the UI calls onContinue. The
        // lambda dismisses first, which swaps in a no-op callback, so onContinue read from the
        // state after dismissal does nothing.
        if (isDeviceUnlocked) {
            showForceOutputDialog {
                dismissForceOutputDialog()
                forceSolenoidOneOn()
            }
        } else {
            showControlBlockAlertDialog()
        }
    }

    /**
     * Handle "Set Off" button click for force output control.
     * Shows force output confirmation dialog when device is unlocked, otherwise shows control block alert.
     */
    fun onForceOutOneOffClick() {
        if (isDeviceUnlocked) {
            showForceOutputDialog {
                dismissForceOutputDialog()
                forceSolenoidOneOff()
            }
        } else {
            showControlBlockAlertDialog()
        }
    }

    /**
     * Handle "Set On" button click for force output control.
     * Shows force output confirmation dialog when device is unlocked, otherwise shows control block alert.
     */
    fun onForceOutTwoOnClick() {
        if (isDeviceUnlocked) {
            showForceOutputDialog {
                dismissForceOutputDialog()
                forceSolenoidTwoOn()
            }
        } else {
            showControlBlockAlertDialog()
        }
    }

    /**
     * Handle "Set Off" button click for force output control.
     * Shows force output confirmation dialog when device is unlocked, otherwise shows control block alert.
     */
    fun onForceOutTwoOffClick() {
        if (isDeviceUnlocked) {
            showForceOutputDialog {
                dismissForceOutputDialog()
                forceSolenoidTwoOff()
            }
        } else {
            showControlBlockAlertDialog()
        }
    }

    /**
     * Handle "Teach" button click.
     * Shows the teach (Expeditor) or calibrate (ISP) confirmation dialog when device is unlocked,
     * otherwise shows control block alert.
     */
    fun onTeachClick() {
        if (isDeviceUnlocked) {
            // Expeditor is checked first, so a device flagged as both Expeditor and ISP gets the
            // teach dialog. Both branches send the same setTeach; only the confirmation text
            // differs.
            if (_device.value?.state?.value?.isExpeditor == true) {
                showForceTeachDialog {
                    dismissForceTeachDialog()
                    viewModelScope.launch {
                        _device.value?.setTeach(getApplication())
                    }
                }
            } else if (_device.value?.state?.value?.isISP == true) {
                showForceCalibrateDialog {
                    dismissForceCalibrateDialog()
                    viewModelScope.launch {
                        _device.value?.setTeach(getApplication())
                    }
                }
            } else {
                // Neither flag set: nothing is shown and no command is sent; only a debug log is
                // written.
                Log.d("onTeachClick", "Teach pressed on device that shouldn't have teach")
            }
        } else {
            showControlBlockAlertDialog()
        }
    }

    /**
     * Handle "Cancel" in the force output confirmation dialog.
     * Simply dismisses the dialog without calling the continue callback.
     */
    fun onForceOutputCancel() { dismissForceOutputDialog() }

    /**
     * Handle "Cancel" in the force teach confirmation dialog.
     * Simply dismisses the dialog without calling the continue callback.
     */
    fun onForceTeachCancel() { dismissForceTeachDialog() }

    /**
     * Handle "Cancel" in the force calibrate confirmation dialog.
     * Simply dismisses the dialog without calling the continue callback.
     */
    fun onForceCalibrateCancel() { dismissForceCalibrateDialog() }

    /** Shows the force output confirmation dialog. */
    private fun showForceOutputDialog(onContinue: () -> Unit) {
        _forceOutputAlertContent.value = ForceOutputAlertContent(
            isShowing = true,
            onContinue = onContinue
        )
    }

    /** Dismisses the force output confirmation dialog. */
    private fun dismissForceOutputDialog() {
        _forceOutputAlertContent.value = ForceOutputAlertContent(isShowing = false, onContinue = {})
    }

    /** Shows the force teach confirmation dialog. */
    private fun showForceTeachDialog(onContinue: () -> Unit) {
        _forceTeachAlertContent.value = ForceTeachAlertContent(
            isShowing = true,
            onContinue = onContinue
        )
    }

    /** Dismisses the force teach confirmation dialog. */
    private fun dismissForceTeachDialog() {
        _forceTeachAlertContent.value = ForceTeachAlertContent(isShowing = false, onContinue = {})
    }

    /** Shows the force calibrate confirmation dialog. */
    private fun showForceCalibrateDialog(onContinue: () -> Unit) {
        _forceCalibrateAlertContent.value = ForceCalibrateAlertContent(
            isShowing = true,
            onContinue = onContinue
        )
    }

    /** Dismisses the force calibrate confirmation dialog. */
    private fun dismissForceCalibrateDialog() {
        _forceCalibrateAlertContent.value = ForceCalibrateAlertContent(isShowing = false, onContinue = {})
    }

    /**
     * Updates the pending address property.
     */
    private fun updatePendingAddressInput() {
        val deviceState = _device.value?.state?.value
        // A pending address is kept only for DeviceNet devices. Any other device, or no device,
        // clears it to null.
        _pendingAddressInput.value = if (deviceState?.isDeviceNet == true) {
            deviceState.pendingDeviceNetAddress
        } else {
            null
        }
    }

    /** Resets the address input to the device's formatted address, or empty if unknown. */
    private fun updateCurrentAddressInput() {
        // Any text the user typed is overwritten. The result is empty when there is no device or
        // no formatted address.
        _currentAddressInput.value = _device.value?.state?.value?.formattedAddress ?: ""
    }

    /**
     * Handles focus loss of the device address input field.
     * Disables the input and updates the pending and current address inputs.
     */
    private fun onAddressFocusLost() {
        // Losing focus disables editing and reloads both inputs from the device, discarding
        // unconfirmed text.
        _addressInputEnabled.value = false
        updatePendingAddressInput()
        updateCurrentAddressInput()
    }

    /**
     * Handles focus gain of the device address input field.
     * Disables the input flag and clears the pending address input.
     */
    private fun onAddressFocusGained() {
        _addressInputEnabled.value = false
        _pendingAddressInput.value = null
    }
}
