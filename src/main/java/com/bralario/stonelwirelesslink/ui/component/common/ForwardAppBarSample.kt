/*
 * Holds a composable lambda that renders a NavigateForward BralarioAppBar titled with the
 * more-information string.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R

/**
 * The backward, forward and icon handlers are all empty, so taps have no effect.
 */
internal val ForwardAppBarSample: @Composable () -> Unit = {
        BralarioAppBar(appBarType = BralarioAppBarType.NavigateForward, titleRes =
            R.string.title_more_information, onNavigateBackwardClicked = {
            // dummy
          }, onNavigateForwardClicked = {
            // dummy
          }, onNavigateIconClicked = {
            // dummy
          })
}
