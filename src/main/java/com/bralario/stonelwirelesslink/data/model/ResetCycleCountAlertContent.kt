/*
 * Holds a title string resource and an optional body resource, null by default, passed on to
 * AlertContent.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

data class ResetCycleCountAlertContent(
    @StringRes override val titleRes: Int,
    @StringRes override val bodyRes: Int? = null
) : AlertContent(titleRes, bodyRes)
