/*
 * Same shape as the cycle-count alert: the title resource is required and the body is null unless
 * given.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class ResetTemperatureAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int? = null
) : AlertContent(titleRes, bodyRes)
