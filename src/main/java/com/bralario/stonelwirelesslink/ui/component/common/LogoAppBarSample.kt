package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable

/**
 * Logo bar; every click handler is empty, so taps do nothing.
 */
internal val LogoAppBarSample: @Composable () -> Unit = {
        BralarioAppBar(appBarType = BralarioAppBarType.Logo, onNavigateIconClicked = {
            // dummy
          }, onNavigateForwardClicked = {
            // dummy
          }, onNavigateBackwardClicked = {
            // dummy
          })
}
