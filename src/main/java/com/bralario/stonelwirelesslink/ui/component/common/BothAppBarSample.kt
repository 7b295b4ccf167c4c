package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R

/**
 * NavigateBoth bar for advanced configuration; back, forward and icon handlers are all empty.
 */
internal val BothAppBarSample: @Composable () -> Unit = {
        BralarioAppBar(appBarType = BralarioAppBarType.NavigateBoth, titleRes =
            R.string.title_advanced_configuration, onNavigateBackwardClicked = {
            // dummy
          }, onNavigateForwardClicked = {
            // dummy
          }, onNavigateIconClicked = {
            // dummy
          })
}
