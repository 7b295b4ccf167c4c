package com.bralario.stonelwirelesslink.data.model

/**
 * currentIndex travels beside both resources.
 */
data class ExportStatusAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val currentIndex: Int
) : AlertContent(titleRes, bodyRes)
