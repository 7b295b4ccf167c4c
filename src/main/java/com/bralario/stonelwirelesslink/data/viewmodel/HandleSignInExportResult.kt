/*
 * Finishes the Drive export sign-in. It reads the signed-in account from the returned Intent and
 * builds a Drive client authorised for the file scope. It then stores that client on the model as
 * a new DriveManager and starts the cloud export.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.content.Intent
import android.util.Log

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.bralario.stonelwirelesslink.data.Constants.General.GOOGLE_DRIVE_API_APP_NAME
import com.bralario.stonelwirelesslink.data.domain.operation.DriveManager

internal suspend fun handleSignInExportResult(result: Intent, model: DeviceListViewModel) {
    val signedInAccount = DriveManager.getSignedInAccountFromIntent(result)
    Log.d("Drive Export","handleSignInExportResult - driveManager = DriveManager()")
    // Use the authenticated account to sign in to the Drive service.
    val credential = GoogleAccountCredential.usingOAuth2(
        model.getApplication(),
        setOf(DriveScopes.DRIVE_FILE)
    ).apply {
        // The credential acts for the account chosen in the sign-in result.
        selectedAccount = signedInAccount.account
    }
    // Builds the Drive client over Java HTTP with Gson JSON.
    val googleDriveService = Drive.Builder(NetHttpTransport(), GsonFactory(), credential).setApplicationName(GOOGLE_DRIVE_API_APP_NAME).build()
    // Assigned before startCloudExporting is called.
    model.driveManager = DriveManager(googleDriveService)

    model.startCloudExporting()
}
