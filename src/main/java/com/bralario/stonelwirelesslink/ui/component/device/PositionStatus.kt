package com.bralario.stonelwirelesslink.ui.component.device

/**
 * A data class representing the various positional and error statuses to visualize them on the
 * Device UI.
 *
 * @property isOpen Signals that the device is fully opened.
 * @property isClosed Signals that the device is fully closed.
 * @property isError Signals that the device experienced a position error.
 * @property areReversed Signals if the up/down or open/closed buttons are reversed.
 */
data class PositionStatus(
    val isOpen: Boolean,
    val isClosed: Boolean,
    val isError: Boolean,
    val areReversed: Boolean
)
