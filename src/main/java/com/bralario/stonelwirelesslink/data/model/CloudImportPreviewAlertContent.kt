/*
 * Carries the title and body string resources of an alert, plus how many devices an import preview
 * covers.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class CloudImportPreviewAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int,
    val devicesCount: Int,
) : AlertContent(titleRes, bodyRes)
