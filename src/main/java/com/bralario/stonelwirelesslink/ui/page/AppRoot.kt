/*
 * Builds the app's top-level screen. An app bar is picked by the current navigation route, and a
 * navigation drawer wraps a Scaffold that holds NavigationHost, with the app dialogs drawn after
 * them. State is hoisted here as remembered flags and values: the dialog flags, the selected
 * device, its baseline solenoid states, the gesture flag and a pending NavigationRequest. Drawer
 * and bar callbacks change this state, and the dialogs and child screens read it. Activity result
 * launchers for Google sign-in and for the content picker pass their results to
 * DeviceListViewModel. Local export runs from a disclaimer, through a pending flag, to two effects
 * that check the write permission.
 */
package com.bralario.stonelwirelesslink.ui.page

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_ADVANCED_CONFIGURATION
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_DIAGNOSTIC_DATA
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_HOME
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_MORE_INFORMATION
import com.bralario.stonelwirelesslink.data.Constants.Navigation.ROUTE_OPERATING_INFORMATION
import com.bralario.stonelwirelesslink.data.domain.Valve
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest
import com.bralario.stonelwirelesslink.data.viewmodel.DeviceListViewModel
import com.bralario.stonelwirelesslink.ui.component.common.AboutDialog
import com.bralario.stonelwirelesslink.ui.component.common.BrowserNotFoundDialog
import com.bralario.stonelwirelesslink.ui.component.common.CloudExportDisclaimer
import com.bralario.stonelwirelesslink.ui.component.common.ConfirmDisconnectDialog
import com.bralario.stonelwirelesslink.ui.component.common.ContactUsDialog
import com.bralario.stonelwirelesslink.ui.component.common.LocalExportDisclaimer
import com.bralario.stonelwirelesslink.ui.component.common.NavigationDrawer
import com.bralario.stonelwirelesslink.ui.component.common.BralarioAppBar
import com.bralario.stonelwirelesslink.ui.component.common.BralarioAppBarType
import com.bralario.stonelwirelesslink.ui.util.showCustomTab
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 *  AppRoot is the outermost composable
 *  This composable groups the following composables:
 *      - Navigation Drawer
 *      - Scaffold (Navigation Host)
 *      - App Dialogs
 */
@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Suppress("LongMethod")
@Composable
fun AppRoot(versionName: String) {

    // The drawer starts closed, and the home app bar's icon is the only caller here that opens it.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Held as a MutableState rather than a delegated var because the same object goes to
    // NavigationHost, so child screens and the back handlers here all write one flag that the
    // drawer reads.
    val gesturesEnabled = remember { mutableStateOf(false) }
    // Drawer open and close are suspend calls, so the click callbacks launch them in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The one controller is shared by the app bar callbacks, the disconnect dialog and
    // NavigationHost, so popping here changes the route NavigationHost observes.
    val navController = rememberNavController()

    // Dialog States
    val showAboutDialog = remember { mutableStateOf(false) }
    // Each flag is set true by a drawer item or bar action and set false by its dialog's own
    // callbacks. Only the About and Contact dialogs receive the MutableState itself rather than
    // its value.
    val showContactUsDialog = remember { mutableStateOf(false) }
    val showNoBrowserFound = remember { mutableStateOf(false) }
    val showConfirmDisconnectDialog = remember { mutableStateOf(false) }
    val showCloudExportDisclaimer = remember { mutableStateOf(false) }
    val showLocalExportDisclaimer = remember { mutableStateOf(false) }

    // A default NavigationRequest() is the idle value. The advanced configuration back button
    // stores a request whose lambda puts the idle value back before popping, and the state object
    // is shared with NavigationHost.
    val navigationRequest = remember { mutableStateOf(NavigationRequest()) }

    // AppRoot's copy of the chosen device. It is null until NavigationHost reports one through
    // onDeviceSelected, and while null the back and disconnect paths skip cancelConnection.
    var selectedDevice by remember { mutableStateOf<Valve?>(null) }

    // Read as state, so every back stack change recomposes AppRoot and re-picks the app bar below.
    // The route is null before the graph has a destination, and then no bar is drawn.
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    val route = navBackStackEntry?.destination?.route


    // Obtained once from the surrounding ViewModelStoreOwner and shared by the launchers, the
    // drawer's filter callback and NavigationHost.
    val deviceListViewModel: DeviceListViewModel = viewModel()

    val focusManager = LocalFocusManager.current

    // The solenoid states recorded when a device is selected, used as the baseline to decide
    // whether anything has been forced since. Remembered, so a recomposition keeps the baseline.
    var initialSolenoidStates by remember { mutableStateOf(ValveState.SolenoidStates(ValveState.ForceOnOffIndicator(), ValveState.ForceOnOffIndicator())) }
    // Impart of local exports
    val writePermissionState =
        rememberPermissionState(permission = Manifest.permission.WRITE_EXTERNAL_STORAGE)

    // Sign-in asks for the account email and the drive.file scope. The same client's signInIntent
    // is launched for both cloud import and cloud export, and only the result launcher differs.
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
        .build()
    // The client is built from the current context with the options above, and its signInIntent is
    // read at click time.
    val client = GoogleSignIn.getClient(context, gso)

    // Impart of import from cloud
    val googleSignInForImportResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val intentData = result.data
            if (intentData != null) {
                // Only an OK result that carries data reaches the view model. Any other result
                // code, such as a cancelled sign-in, is only logged and nothing else changes.
                deviceListViewModel.handleSignInImportResult(intentData)
            }
        } else {
            Log.d("Drive Export", "googleSignInForImportResult - Result was ${result.resultCode}")
        }
    }
    // Impart of export to cloud
    val googleSignInForExportResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
//        Handle cloud export
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val intentData = result.data
            if (intentData != null) {
                // Mirrors the import launcher but hands the signed-in intent to the export
                // handler.
                deviceListViewModel.handleSignInExportResult(intentData)
            }
        } else {
            Log.d("Drive Export", "googleSignInForExportResult - Result was ${result.resultCode}")
        }
    }

    // Impart to import local files
    val localImportOpenDocumentResult = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { documentFileUri ->
        if (documentFileUri != null) {
            // A null Uri means the picker was left without a choice, so nothing is imported.
            deviceListViewModel.handleLocalImportResult(documentFileUri)
        }
    }

    // The pending local export flag. LocalExportDisclaimer's OK sets it, and it is cleared once
    // export starts or the permission is refused. It links the two effects below.
    var startExportLocal by remember { mutableStateOf(false) }

//     When exporting as local files, check permission and then enable export
    LaunchedEffect(key1 = startExportLocal) {
        // The effect is keyed on the flag, so it restarts on each flip. The run caused by clearing
        // the flag does nothing.
        if (startExportLocal) {
//            if run on api level (<= 28) then check permissions else export direct
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
//          Check for export permission and start export
                if (writePermissionState.status.isGranted) {
                    // With the permission already granted, export starts at once and the flag is
                    // cleared so a later OK can flip it again.
                    deviceListViewModel.startExporting()
                    startExportLocal = false
//              Request export permission
                } else {
                    // The flag stays true here, so the status effect below can finish the export
                    // or give up once the user answers.
                    writePermissionState.launchPermissionRequest()
                }
            } else {
                // Above API 28 the WRITE_EXTERNAL_STORAGE grant is not checked, and export starts
                // directly.
                deviceListViewModel.startExporting()
                startExportLocal = false
            }
        }
    }

    // handle application response on permission requests
    LaunchedEffect(key1 = writePermissionState.status) {
        // Keyed on the permission status, so this also runs on first composition, when the flag is
        // false and nothing happens. Example on API 28: OK sets the flag, the effect above
        // requests the permission, the user grants it, the status changes, and this branch exports
        // and clears the flag.
        if (startExportLocal && writePermissionState.status.isGranted) {
            deviceListViewModel.startExporting()
            startExportLocal = false
        } else if (startExportLocal && !writePermissionState.status.isGranted) {
            // A denial, with or without a rationale, gives up and clears the flag, so the next
            // disclaimer OK restarts the effect above and asks again.
            Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show()
            startExportLocal = false
        }
    }

    // ==========================================================
    // Below is the main UI including the drawer and all dialogs
    // '====================== UI ================================'

    Column(modifier = Modifier.fillMaxWidth())
    {
        // Routes not listed here get no app bar.
        when (route) {
            // The forward button goes to more information, and the back button leaves the
            // connected device.
            ROUTE_OPERATING_INFORMATION -> BralarioAppBar(
                appBarType = BralarioAppBarType.NavigateBoth,
                titleRes = R.string.title_operating_information,
                onNavigateForwardClicked = { navController.navigate(ROUTE_MORE_INFORMATION) },
                onNavigateBackwardClicked = {
                    Log.d("AppRoot", "ROUTE_OPERATING_INFORMATION - onNavigateBackwardClicked")
                    // Forced solenoids need a confirmation before disconnecting
                    if (selectedDevice?.state?.value?.hasBeenForced(initialSolenoidStates) == true) {
                        // hasBeenForced compares the current state with the baseline taken at
                        // selection. The == true check treats a null device or state as not
                        // forced, so those cases disconnect without asking.
                        showConfirmDisconnectDialog.value = true
                    } else {
                        // Gestures are turned back on before leaving, so the drawer can be swiped
                        // on the screen underneath. The connection is cancelled before the pop.
                        gesturesEnabled.value = true
                        selectedDevice?.let {
                            deviceListViewModel.cancelConnection(it)
                        }
                        navController.popBackStack()
                    }
                }
            )

            // The logo bar's icon toggles the drawer. An open drawer also loses text focus when it
            // closes.
            ROUTE_HOME -> BralarioAppBar(appBarType = BralarioAppBarType.Logo,
                onNavigateIconClicked = {
                    if (drawerState.isOpen) {
                        coroutineScope.launch {
                            closeDrawerAndKeyboard(focusManager, drawerState)
                        }
                    } else if (drawerState.isClosed) {
                        coroutineScope.launch {
                            drawerState.open()
                        }
                    }
                })

            // Only the backward path pops. The forward path pushes diagnostic data onto the stack.
            ROUTE_MORE_INFORMATION -> BralarioAppBar(
                appBarType = BralarioAppBarType.NavigateBoth,
                titleRes = R.string.title_more_information,
                onNavigateForwardClicked = {
                    navController.navigate(ROUTE_DIAGNOSTIC_DATA)
                },
                onNavigateBackwardClicked = { navController.popBackStack() }
            )

            ROUTE_ADVANCED_CONFIGURATION -> BralarioAppBar(
                appBarType = BralarioAppBarType.NavigateBackward,
                titleRes = R.string.advanced_configuration,
                onNavigateBackwardClicked = {
                    navigationRequest.value = NavigationRequest {
                        // The request is reset to idle before popping, so the same lambda is not
                        // left pending once the route has changed.
                        navigationRequest.value = NavigationRequest()
                        navController.popBackStack()
                    }
                }
            )

            // The back button only pops, with no confirmation.
            ROUTE_DIAGNOSTIC_DATA -> BralarioAppBar(
                appBarType = BralarioAppBarType.NavigateBackward,
                titleRes = R.string.title_diagnostic_data,
                onNavigateBackwardClicked = { navController.popBackStack() }
            )
        }

        // Navigation Drawer
        NavigationDrawer(
            drawerState = drawerState,
            gesturesEnabled = gesturesEnabled.value,
            focusManager = focusManager,
            onNavItemClicked = { navigationDestination ->
                when (navigationDestination) {
                    // Cloud export only shows the disclaimer, and sign-in starts from the
                    // disclaimer's OK.
                    NavigationDestination.EXPORT_GOOGLE -> {
                        showCloudExportDisclaimer.value = true
                        coroutineScope.launch {
                            closeDrawerAndKeyboard(focusManager, drawerState)
                        }
                    }
                    // Cloud import has no disclaimer. Sign-in is launched at once and the drawer
                    // closes while the sign-in screen is up.
                    NavigationDestination.IMPORT_GOOGLE -> {
//                    Google Drive import
                        val signInIntent = client.signInIntent
                        googleSignInForImportResult.launch(signInIntent)
                    coroutineScope.launch {
                        closeDrawerAndKeyboard(focusManager, drawerState)
                    }
                    }

                    NavigationDestination.USER_GUIDE -> {
                        // A Custom Tab with its title shown and a green toolbar. The same builder
                        // chain is repeated for the privacy policy and the website below.
                        val intent: CustomTabsIntent =
                            CustomTabsIntent.Builder().setShowTitle(
                                true
                            ).setInstantAppsEnabled(
                                true
                            ).setDefaultColorSchemeParams(
                                CustomTabColorSchemeParams.Builder().setToolbarColor(
                                    context.getColor(
                                        R.color.green
                                    )
                                ).build()
                            ).build()
                        val url = context.getString(R.string.url_user_guide)
                        // The trailing lambda is the fallback passed to showCustomTab, and it
                        // raises the browser-not-found dialog.
                        showCustomTab(
                            intent,
                            context,
                            url
                        ) { showNoBrowserFound.value = true }
                    }


                    NavigationDestination.EXPORT_LOCAL -> {
                        // As with cloud export, the disclaimer comes first. Its OK sets
                        // startExportLocal, which runs the permission effects.
                        showLocalExportDisclaimer.value = true
                        coroutineScope.launch {
                            closeDrawerAndKeyboard(focusManager, drawerState)
                        }
                    }

                    NavigationDestination.IMPORT_LOCAL -> {
                        localImportOpenDocumentResult.launch("*/*")
                        coroutineScope.launch {
                            closeDrawerAndKeyboard(focusManager, drawerState)
                        }
                    }

                    // Contact and About open their dialogs but leave the drawer as it is.
                    NavigationDestination.CONTACT -> {
                        showContactUsDialog.value = true
                    }

                    NavigationDestination.ABOUT -> {
                        showAboutDialog.value = true
                    }
                }
            }, // Update filterSortState passed in by viewmodel
            onFilterSortStateChange = {
                deviceListViewModel.onFilterSortStateChange(it)
            }) {

            // Main view
            Scaffold {
                // NavigationHost gets gesturesEnabled and navigationRequest as shared MutableState
                // objects, and reports the chosen device and its baseline states back to AppRoot
                // through the lambda.
                NavigationHost(
                    navController = navController,
                    deviceListViewModel = deviceListViewModel,
                    gesturesEnabled = gesturesEnabled,
                    navigationRequest = navigationRequest,
                    onDeviceSelected = { device, solenoidStates ->
                        selectedDevice = device
                        initialSolenoidStates = solenoidStates
                    }
                )
            }
        }
    }

    /*
        Dialogs
     */

//    About dialog
    AboutDialog(showDialog = showAboutDialog, versionName = versionName) {
        // The About dialog's callback opens the privacy policy in a Custom Tab. A missing browser
        // raises the shared browser-not-found dialog.
        val intent: CustomTabsIntent =
            CustomTabsIntent.Builder().setShowTitle(true).setInstantAppsEnabled(true)
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(context.getColor(R.color.green)).build()
                ).build()
        val url = context.getString(R.string.privacy_policy_url)
        showCustomTab(intent, context, url) { showNoBrowserFound.value = true }
    }

//    Contact us dialog
    ContactUsDialog(showDialog = showContactUsDialog,
        telephoneCallback = {
            context.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse(
                        context.getString(
                            R.string.telephone_string_format,
                            context.getString(R.string.telephone_number)
                        )
                    )
                )
            )
        },
        openWebsiteCallback = {
            val intent: CustomTabsIntent =
                CustomTabsIntent.Builder().setShowTitle(true).setInstantAppsEnabled(true)
                    .setDefaultColorSchemeParams(
                        CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(context.getColor(R.color.green)).build()
                    ).build()

            val url = context.getString(R.string.website_url)
            showCustomTab(intent, context, url) { showNoBrowserFound.value = true }
        })
//    Browser not found dialog
    BrowserNotFoundDialog(showNoBrowserFound.value) { showNoBrowserFound.value = false }

//    Confirm disconnect dialog
    ConfirmDisconnectDialog(showDialog = showConfirmDisconnectDialog.value,
        onOk = {
            selectedDevice?.let {
                // This is the same teardown as the unforced back path, reached only after the user
                // confirms. The dialog flag is cleared last.
                deviceListViewModel.cancelConnection(it)
            }
            gesturesEnabled.value = true
            navController.popBackStack()

            showConfirmDisconnectDialog.value = false
        },
        onDismiss = { showConfirmDisconnectDialog.value = false })


    // OK closes the disclaimer and starts sign-in. The result reaches handleSignInExportResult
    // through the export launcher.
    CloudExportDisclaimer(showDialog = showCloudExportDisclaimer.value,
        onOk = {
            val signInIntent = client.signInIntent
            googleSignInForExportResult.launch(signInIntent)
            showCloudExportDisclaimer.value = false
        },
        onDismiss = { showCloudExportDisclaimer.value = false })

    // OK only sets the pending flag. Whether the permission is asked for depends on the API level
    // check in the effect above.
    LocalExportDisclaimer(showDialog = showLocalExportDisclaimer.value,
        onOk = {
            startExportLocal = true
            showLocalExportDisclaimer.value = false
        },
        onDismiss = { showLocalExportDisclaimer.value = false })
}

/**
 * Focus is cleared first so the soft keyboard hides. close() then suspends until the drawer
 * animation ends, so callers must run this in a coroutine.
 */
suspend fun closeDrawerAndKeyboard(focusManager: FocusManager, drawerState: DrawerState) {
    focusManager.clearFocus()
    drawerState.close()
}

/**
 * The routes in a black surface. The device chosen on HOME and its solenoid states are kept here
 * for every route and reported through onDeviceSelected once the navigation has happened.
 */
@Composable
fun NavigationHost(
    navController: NavHostController,
    deviceListViewModel: DeviceListViewModel,
    gesturesEnabled: MutableState<Boolean>,
    navigationRequest: MutableState<NavigationRequest>,
    onDeviceSelected: (Valve, ValveState.SolenoidStates) -> Unit
) {
    // NavigationHost keeps its own selected device, separate from AppRoot's. It is passed to
    // AppRootContent as a MutableState for the screens to set.
    val selectedDevice = remember { mutableStateOf<Valve?>(null) }
    // A plain holder whose writes do not trigger recomposition. Its element is only read when the
    // effect below fires, after the selected device or the route has changed.
    val initialSolenoidStates = remember { Ref.ObjectRef<ValveState.SolenoidStates>() }
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    // The latest callback is used without restarting the effect when AppRoot passes a new lambda
    // on recomposition.
    val currentOnDeviceSelected by rememberUpdatedState(onDeviceSelected)
    // The effect restarts on a new device or a new route, so the report is sent after navigation.
    // Example: choosing a device on HOME sets the device, the move to another route changes the
    // route, and the callback fires again with the same device and stored states. A null device
    // reports nothing.
    LaunchedEffect(selectedDevice.value, route) {
        selectedDevice.value?.let { currentOnDeviceSelected(it, initialSolenoidStates.element) }
    }
    // The value returned by AppRootContent is invoked right away with empty PaddingValues, so no
    // Scaffold inner padding reaches the routes.
    AppRootContent(
        navController = navController,
        deviceListViewModel = deviceListViewModel,
        gesturesEnabled = gesturesEnabled,
        initialSolenoidStates = initialSolenoidStates,
        selectedDevice = selectedDevice,
        navigationRequest = navigationRequest,
    ).invoke(PaddingValues())
}
