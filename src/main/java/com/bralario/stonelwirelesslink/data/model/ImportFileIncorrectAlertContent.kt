/*
 * Alert content whose lint-checked title and body string resource IDs override AlertContent's.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class ImportFileIncorrectAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int
) : AlertContent(titleRes, bodyRes)
