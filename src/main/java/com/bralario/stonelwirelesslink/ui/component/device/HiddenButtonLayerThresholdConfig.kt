/*
 * Gives every pair of anchors the same swipe threshold, ignoring from and to.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

/**
 * Lambda implementation for threshold configuration.
 */
internal object HiddenButtonLayerThresholdConfig : (Int, Int) -> ThresholdConfig {
    /**
     * A swipe settles past 30% of the anchor gap, e.g. 45 px of 150.
     */
    override fun invoke(from: Int, to: Int): ThresholdConfig =
        FractionalThreshold(0.3f)
}
