/*
 * Alert content passing its title and body string resource IDs to the AlertContent constructor.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class ImportFileNotFoundAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int
) : AlertContent(titleRes, bodyRes)
