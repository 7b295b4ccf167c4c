/*
 * Carries the title and body string resources of an alert, plus a currentIndex for an export
 * status.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class CloudExportStatusAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int,
    val currentIndex: Int,
) : AlertContent(titleRes, bodyRes)
