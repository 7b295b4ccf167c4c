package com.bralario.stonelwirelesslink.ui.component.device

/**
 * Holds valve position status of valve.
 *
 * @property isOpen Flag indicating if valve position is open.
 * @property isClosed Flag indicating if valve position is closed.
 * @property isIntermediate Flag indicating if valve position is intermediate.
 * */

data class ExpeditorPositionStatus(
    val isOpen: Boolean,
    val isClosed: Boolean,
    val isIntermediate: Boolean = false
)
