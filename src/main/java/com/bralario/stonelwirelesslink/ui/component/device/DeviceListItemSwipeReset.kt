@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.material.SwipeableState

/**
 * Snaps the swipe state back to its first anchor.
 */
internal suspend fun deviceListItemSwipeReset(swipeableState: SwipeableState<Int>) {
    // Jumps without animation to the state mapped to 0; suspends, so call it from a coroutine.
    swipeableState.snapTo(0)
}
