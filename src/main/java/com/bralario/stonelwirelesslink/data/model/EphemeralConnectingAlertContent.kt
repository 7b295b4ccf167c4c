/*
 * Alert content carrying only a title Int, which overrides titleRes and is passed to AlertContent.
 */
package com.bralario.stonelwirelesslink.data.model

data class EphemeralConnectingAlertContent(
    override val titleRes: Int,
) : AlertContent(titleRes)
