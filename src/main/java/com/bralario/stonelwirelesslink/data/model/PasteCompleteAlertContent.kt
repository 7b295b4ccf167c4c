/*
 * Paste-complete alert that requires a body and carries nullable origin and target serial numbers.
 */
package com.bralario.stonelwirelesslink.data.model

data class PasteCompleteAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val originSerialNumber: String?,
    val targetSerialNumber: String?,
) : AlertContent(
    titleRes = titleRes,
    bodyRes = bodyRes
)
