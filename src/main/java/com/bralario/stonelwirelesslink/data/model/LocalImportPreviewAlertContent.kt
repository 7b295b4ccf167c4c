/*
 * Alert content pairing a device count with a Uri, alongside inherited title and body resources.
 */
package com.bralario.stonelwirelesslink.data.model

import android.net.Uri

data class LocalImportPreviewAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val devicesCount: Int,
    val uri: Uri
) : AlertContent(titleRes, bodyRes)
