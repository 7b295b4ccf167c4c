/*
 * Alert content that reports an import's total, imported and locked counts; the last two default
 * to zero.
 */
package com.bralario.stonelwirelesslink.data.model

data class ImportStatusAlertContent(
    override val titleRes: Int,
    override val bodyRes: Int,
    val totalCount: Int,
    val importedCount: Int = 0,
    val lockedCount: Int = 0
) : AlertContent(titleRes, bodyRes)
