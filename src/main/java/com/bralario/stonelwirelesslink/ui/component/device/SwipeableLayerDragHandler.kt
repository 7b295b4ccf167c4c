/*
 * Drag callback that does nothing: the change is never consumed and the drag amount is discarded.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Function no-op implementation for drag.
 */
internal object SwipeableLayerDragHandler : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
    }
}
