package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.ui.geometry.Offset

/**
 * Function no-op implementation for offset change.
 */
internal object SwipeableLayerOffsetHandler : (Offset) -> Unit {
    /**
     * Discards every offset it receives, so offset changes trigger no further work.
     */
    override fun invoke(offset: Offset) {

    }
}
