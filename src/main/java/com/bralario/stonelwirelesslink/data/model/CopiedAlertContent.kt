/*
 * Alert content with required title and body resources plus a nullable serial number.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class CopiedAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int,
    val serialNumber: String?,
) : AlertContent(titleRes, bodyRes)
