/*
 * Alert content whose title and body string resource IDs are forwarded to AlertContent.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class ImportFailedStatusAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int
) : AlertContent(titleRes, bodyRes)
