package com.bralario.stonelwirelesslink.data.model

/**
 * The third base-class argument is always null here; currentIndex travels beside both resources.
 */
data class ExportStatusAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val currentIndex: Int
) : AlertContent(titleRes, bodyRes, null)
