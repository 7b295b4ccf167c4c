/*
 * Holds a composable lambda that renders a NavigateBackward BralarioAppBar titled with the
 * diagnostic data string.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R

/**
 * All three click handlers are empty lambdas, so taps on the bar do nothing.
 */
internal val BackwardAppBarSample: @Composable () -> Unit = {
        BralarioAppBar(appBarType = BralarioAppBarType.NavigateBackward, titleRes =
            R.string.title_diagnostic_data, onNavigateBackwardClicked = {
            // dummy
          }, onNavigateForwardClicked = {
            // dummy
          }, onNavigateIconClicked = {
            // dummy
          })
}
