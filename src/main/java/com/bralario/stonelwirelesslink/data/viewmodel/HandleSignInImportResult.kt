/*
 * Finishes the Drive import sign-in the same way as the export path. It takes the account from the
 * result Intent, builds a Drive client with the DRIVE_FILE scope, and stores it on the model
 * before starting the cloud import.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

import android.content.Intent

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.bralario.stonelwirelesslink.data.Constants.General.GOOGLE_DRIVE_API_APP_NAME
import com.bralario.stonelwirelesslink.data.domain.operation.DriveManager

internal suspend fun handleSignInImportResult(result: Intent, model: DeviceListViewModel) {
    val signedInAccount = DriveManager.getSignedInAccountFromIntent(result)

    // Use the authenticated account to sign in to the Drive service.
    val credential = GoogleAccountCredential.usingOAuth2(
        model.getApplication(),
        setOf(DriveScopes.DRIVE_FILE)
    ).apply {
        // Binds the credential to the signed-in account.
        selectedAccount = signedInAccount.account
    }
    val googleDriveService = Drive.Builder(NetHttpTransport(), GsonFactory(), credential).setApplicationName(GOOGLE_DRIVE_API_APP_NAME).build()
    // Set before startCloudImporting is called.
    model.driveManager = DriveManager(googleDriveService)

    model.startCloudImporting()
}
