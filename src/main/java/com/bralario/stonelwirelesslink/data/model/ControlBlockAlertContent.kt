/*
 * Alert content with a title resource and an optional body resource, null by default.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class ControlBlockAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int? = null,
) : AlertContent(titleRes, bodyRes)
