/*
 * Base for alert variants holding title and optional body string resources.
 */
package com.bralario.stonelwirelesslink.data.model

import androidx.annotation.StringRes

sealed class AlertContent(
    @StringRes open val titleRes: Int,
    @StringRes open val bodyRes: Int? = null,
)
