/*
 * Returns one fixed swipe threshold whatever anchors the swipe runs between.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

/**
 * Lambda implementation for threshold configuration.
 */
internal object DeviceListItemThresholdConfig : (Int, Int) -> ThresholdConfig {
    /**
     * The swipe moves on after 30% of the anchor distance, e.g. 60 px of 200.
     */
    override fun invoke(from: Int, to: Int): ThresholdConfig =
        FractionalThreshold(0.3f)
}
