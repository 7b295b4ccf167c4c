/*
 * Builds the app's alert dialogs from a few private templates on top of Material3 AlertDialog.
 * MessageDialog gives one button, ConfirmDialog gives confirm and cancel, WarningDialog adds the
 * shared warning title and a show flag to ConfirmDialog, and ResetWarningDialog offers reset-later
 * and reset-now. The public dialogs mostly choose string resources and pass their callbacks into
 * one of these templates. Visibility comes from the caller: most take a Boolean, AboutDialog and
 * ContactUsDialog read and clear a MutableState, and several show whenever they are composed.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState

/**
 * Wraps any string resource in the same 18 sp Text the shared button labels use, so one-off button
 * captions match them in size.
 */
private fun label(@StringRes id: Int): @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id), fontSize = 18.sp)
}

/**
 * One-button dialog: the button and a tap outside or a back press both call onDismiss, so every
 * way out runs the same callback.
 */
@Composable
private fun MessageDialog(
    title: String,
    text: String?,
    onDismiss: () -> Unit,
    buttonLabel: @Composable RowScope.() -> Unit = OkButtonLabel,
) {
    // A null text leaves the text slot empty, so no blank line is drawn. For example,
    // InformationDialog with no body shows only the title and the button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = text?.let { { Text(it) } },
        confirmButton = { TextButton(onClick = onDismiss, content = buttonLabel) },
    )
}

/**
 * Two-button dialog whose confirm label defaults to ContinueButtonLabel, while the cancel button
 * always uses CancelButtonLabel.
 */
@Composable
private fun ConfirmDialog(
    title: String,
    text: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    confirmLabel: @Composable RowScope.() -> Unit = ContinueButtonLabel,
) {
    // A tap outside or a back press runs onCancel, so dismissing never counts as confirming.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm, content = confirmLabel) },
        dismissButton = { TextButton(onClick = onCancel, content = CancelButtonLabel) },
    )
}

/**
 * Adds the shared warning title and a show flag on top of ConfirmDialog, so each caller only picks
 * the body resource.
 */
@Composable
private fun WarningDialog(
    show: Boolean,
    @StringRes textRes: Int,
    onContinue: () -> Unit,
    onCancel: () -> Unit,
) {
    if (show) {
        ConfirmDialog(
            title = stringResource(R.string.dialog_warning_title),
            text = stringResource(textRes),
            onConfirm = onContinue,
            onCancel = onCancel,
        )
    }
}

/**
 * Three-way warning used by the baud-rate and address changes, with reset later, reset now and
 * cancel.
 */
@Composable
private fun ResetWarningDialog(
    show: Boolean,
    @StringRes textRes: Int,
    onResetNow: () -> Unit,
    onResetLater: () -> Unit,
    onCancel: () -> Unit,
) {
    if (show) {
        // Both reset buttons share the confirm slot, drawn in code order with later first and now
        // second; a tap outside counts as cancel, not as either reset choice.
        AlertDialog(
            onDismissRequest = onCancel,
            title = { Text(stringResource(R.string.dialog_warning_title)) },
            text = { Text(stringResource(textRes)) },
            confirmButton = {
                TextButton(onClick = onResetLater, content = label(R.string.reset_later))
                TextButton(onClick = onResetNow, content = label(R.string.reset_now))
            },
            dismissButton = { TextButton(onClick = onCancel, content = CancelButtonLabel) },
        )
    }
}

@Composable
fun InformationDialog(
    isShown: Boolean,
    title: String,
    body: String? = null,
    onDismissRequest: () -> Unit = {},
) {
    // The body defaults to null, which drops the text slot, and onDismissRequest defaults to an
    // empty lambda, so the button then only works if the caller hides the dialog by other means.
    if (isShown) MessageDialog(title, body, onDismissRequest)
}

/**
 * Uses SystemCancelButtonLabel in place of the default OK label; the only action is onCancel.
 */
@Composable
fun ControlBlockAlertDialog(showAlertDialog: Boolean, onCancel: () -> Unit) {
    if (showAlertDialog) {
        MessageDialog(
            title = stringResource(R.string.attention),
            text = stringResource(R.string.the_device_is_currently_locked_by_the_host_unlock_the_device_to_enable_configuration),
            onDismiss = onCancel,
            buttonLabel = SystemCancelButtonLabel,
        )
    }
}

/**
 * The progress indicator sits in the text slot and runs until the caller sets isShown to false.
 * The cancel button and dismissal both call onDismissRequest.
 */
@Composable
fun ConnectingDialog(isShown: Boolean, title: String, onDismissRequest: () -> Unit) {
    if (isShown) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(title) },
            text = { CircularProgressIndicator() },
            confirmButton = { TextButton(onClick = onDismissRequest, content = CancelButtonLabel) },
        )
    }
}

@Composable
fun ConnectionFailedDialog(isShown: Boolean, onDismissRequest: () -> Unit) {
    if (isShown) {
        MessageDialog(
            title = stringResource(R.string.connection_attempt_failed),
            text = stringResource(R.string.could_not_establish_a_connection_to_the_selected_device),
            onDismiss = onDismissRequest,
        )
    }
}

/**
 * Has no visibility flag, so it is shown whenever it is composed and the caller hides it by no
 * longer composing it.
 */
@Composable
fun PasteWarningDialog(
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    state: ValveState,
    onDismissRequest: () -> Unit,
    onConfirm: (ValveState) -> Unit,
) {
    // The serial number is passed as a format argument to the body string, and a null serial
    // number becomes an empty string. Confirming hands back the same ValveState that was passed
    // in.
    ConfirmDialog(
        title = stringResource(titleRes),
        text = stringResource(bodyRes, state.serialNumber ?: ""),
        onConfirm = { onConfirm(state) },
        onCancel = onDismissRequest,
    )
}

/**
 * Takes the visibility state itself: Dismiss and a tap outside set it to false. Privacy Policy
 * only calls the callback and leaves the state alone, so the dialog stays open unless that
 * callback clears it.
 */
@Composable
fun AboutDialog(
    showDialog: MutableState<Boolean>,
    versionName: String,
    onPrivacyPolicyClicked: () -> Unit,
) {
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = { Text(stringResource(R.string.app_name)) },
            text = { Text("${stringResource(R.string.version)} $versionName") },
            confirmButton = { TextButton(onClick = onPrivacyPolicyClicked, content = PrivacyPolicyButtonLabel) },
            dismissButton = { TextButton(onClick = { showDialog.value = false }, content = DismissButtonLabel) },
        )
    }
}

/**
 * The call and website buttons share the confirm slot and do not close the dialog; only Dismiss or
 * a tap outside sets showDialog to false.
 */
@Composable
fun ContactUsDialog(
    showDialog: MutableState<Boolean>,
    telephoneCallback: () -> Unit,
    openWebsiteCallback: () -> Unit,
) {
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = { Text(stringResource(R.string.contact_us_title)) },
            text = { Text(stringResource(R.string.contact_us_description)) },
            confirmButton = {
                TextButton(onClick = telephoneCallback, content = CallButtonLabel)
                TextButton(onClick = openWebsiteCallback, content = VisitWebsiteButtonLabel)
            },
            dismissButton = { TextButton(onClick = { showDialog.value = false }, content = DismissButtonLabel) },
        )
    }
}

@Composable
fun BrowserNotFoundDialog(showDialog: Boolean, onDismiss: () -> Unit) {
    if (showDialog) {
        MessageDialog(
            title = stringResource(R.string.browser_not_found),
            text = stringResource(R.string.no_compatible_browser_found),
            onDismiss = onDismiss,
        )
    }
}

/**
 * Continuing maps to onOk and cancelling or dismissing maps to onDismiss.
 */
@Composable
fun ConfirmDisconnectDialog(showDialog: Boolean, onOk: () -> Unit, onDismiss: () -> Unit) {
    WarningDialog(
        showDialog,
        R.string.disconnecting_from_the_device_will_remove_all_active_output_forces_do_you_wish_to_continue,
        onOk,
        onDismiss,
    )
}

/**
 * Cloud and local disclaimers differ only in body text; both share the export disclaimer title.
 */
@Composable
fun CloudExportDisclaimer(showDialog: Boolean, onOk: () -> Unit, onDismiss: () -> Unit) {
    if (showDialog) {
        ConfirmDialog(
            title = stringResource(R.string.export_disclaimer_title),
            text = stringResource(R.string.cloud_export_disclaimer_text),
            onConfirm = onOk,
            onCancel = onDismiss,
        )
    }
}

@Composable
fun LocalExportDisclaimer(showDialog: Boolean, onOk: () -> Unit, onDismiss: () -> Unit) {
    if (showDialog) {
        ConfirmDialog(
            title = stringResource(R.string.export_disclaimer_title),
            text = stringResource(R.string.local_export_disclaimer_text),
            onConfirm = onOk,
            onCancel = onDismiss,
        )
    }
}

/**
 * This one and SetClosedAlertDialog differ only in the warning resource.
 */
@Composable
fun SetOpenAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(showAlertDialog, R.string.setting_the_open_position_could_disrupt_the_process, onContinue, onCancel)
}

@Composable
fun SetClosedAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(showAlertDialog, R.string.setting_the_closed_position_could_disrupt_the_process, onContinue, onCancel)
}

/**
 * Used where a baud-rate change needs a device reset, so the caller must handle now, later and
 * cancel separately.
 */
@Composable
fun BaudChangeAlertDialog(
    showAlertDialog: Boolean,
    onResetNow: () -> Unit,
    onResetLater: () -> Unit,
    onCancel: () -> Unit,
) {
    ResetWarningDialog(
        showAlertDialog,
        R.string.in_order_to_change_the_baud_rate_the_device_must_be_reset_resetting_the_device_could_disrupt_the_process_ok_to_reset_device_now,
        onResetNow,
        onResetLater,
        onCancel,
    )
}

@Composable
fun AddressChangeAlertDialog(
    showAlertDialog: Boolean,
    onResetNow: () -> Unit,
    onResetLater: () -> Unit,
    onCancel: () -> Unit,
) {
    ResetWarningDialog(
        showAlertDialog,
        R.string.in_order_to_change_the_address_the_device_must_be_reset_resetting_the_device_could_disrupt_the_process_ok_to_reset_device_now,
        onResetNow,
        onResetLater,
        onCancel,
    )
}

/**
 * Plain continue/cancel warning, unlike AddressChangeAlertDialog, which also offers reset now or
 * later.
 */
@Composable
fun UpdateAddressAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(showAlertDialog, R.string.changing_the_address_could_disrupt_the_process, onContinue, onCancel)
}

@Composable
fun ResetNodeAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(
        showAlertDialog,
        R.string.resetting_the_device_could_disrupt_the_process_any_pending_changes_will_be_implemented,
        onContinue,
        onCancel,
    )
}

@Composable
fun ForceOutputAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(
        showAlertDialog,
        R.string.forcing_the_output_could_disrupt_the_process_output_forces_will_be_removed_upon_disconnect,
        onContinue,
        onCancel,
    )
}

@Composable
fun ForceTeachAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(showAlertDialog, R.string.teaching_could_disrupt_the_process, onContinue, onCancel)
}

@Composable
fun ForceCalibrateAlertDialog(showAlertDialog: Boolean, onContinue: () -> Unit, onCancel: () -> Unit) {
    WarningDialog(
        showAlertDialog,
        R.string.calibrating_requires_the_valve_to_stroke_which_could_disrupt_the_process,
        onContinue,
        onCancel,
    )
}

/**
 * Shown whenever composed, with a Reset confirm label; this one and
 * ResetTemperatureConfirmationDialog have the same layout.
 */
@Composable
fun ResetCountConfirmationDialog(
    title: String,
    message: String,
    onResetCount: () -> Unit,
    onCancel: () -> Unit,
) {
    ConfirmDialog(title, message, onResetCount, onCancel, label(R.string.reset))
}

@Composable
fun ResetTemperatureConfirmationDialog(
    title: String,
    message: String,
    onResetTemperature: () -> Unit,
    onCancel: () -> Unit,
) {
    ConfirmDialog(title, message, onResetTemperature, onCancel, label(R.string.reset))
}

/**
 * Keeps the default Continue label and, like the reset confirmations, has no visibility flag.
 */
@Composable
fun OverrideControlWarningDialog(
    title: String,
    message: String,
    onProceed: () -> Unit,
    onCancel: () -> Unit,
) {
    ConfirmDialog(title, message, onProceed, onCancel)
}

/**
 * The parameter order is cancel then continue, the reverse of ConfirmDialog, so the named
 * arguments below keep the callbacks matched.
 */
@Composable
fun PendingChangesDialog(isVisible: Boolean, onCancel: () -> Unit, onContinue: () -> Unit) {
    if (isVisible) {
        ConfirmDialog(
            title = stringResource(R.string.pending_changes_dialog_title),
            text = stringResource(R.string.pending_changes_dialog_description),
            onConfirm = onContinue,
            onCancel = onCancel,
            confirmLabel = label(R.string.pending_changes_confirm_button_content),
        )
    }
}

/**
 * One-button summary whose button is labelled End; dismissal and the button both call
 * onDismissRequest.
 */
@Composable
fun ExportingDevicesDialog(title: String, message: String, onDismissRequest: () -> Unit) {
    MessageDialog(title, message, onDismissRequest, label(R.string.end))
}

@Composable
fun ImportingPreviewDialog(
    title: String,
    message: String,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Positional arguments put onConfirm before onDismissRequest to fit ConfirmDialog's order,
    // even though the parameters are declared the other way round.
    ConfirmDialog(title, message, onConfirm, onDismissRequest, label(R.string.import_button))
}

/**
 * Same layout as ExportingDevicesDialog; only the caller's title and message differ.
 */
@Composable
fun ImportingDevicesDialog(title: String, message: String, onDismissRequest: () -> Unit) {
    MessageDialog(title, message, onDismissRequest, label(R.string.end))
}
