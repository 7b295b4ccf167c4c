/*
 * Paste warning alert that carries a ValveState alongside its required title and body resources.
 */
package com.bralario.stonelwirelesslink.data.model

data class PasteWarningAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val valveState: ValveState
) : AlertContent(
    titleRes = titleRes,
    bodyRes = bodyRes
)
