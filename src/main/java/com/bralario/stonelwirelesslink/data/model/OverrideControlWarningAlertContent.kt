/*
 * Override-control warning alert with a title resource and an optional body that defaults to null.
 */
package com.bralario.stonelwirelesslink.data.model

data class OverrideControlWarningAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int? = null
) : AlertContent(
    titleRes = titleRes,
    bodyRes = bodyRes
)
