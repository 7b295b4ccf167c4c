package com.bralario.stonelwirelesslink.data.model

/**
 * Shown when an import finishes; count fills the body's %1$d (imported or locked devices).
 */
data class IntegralImportAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val count: Int,
) : AlertContent(titleRes, bodyRes)
