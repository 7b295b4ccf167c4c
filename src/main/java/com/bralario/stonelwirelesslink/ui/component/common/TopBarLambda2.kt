package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R

/**
 * Forward-navigation bar; all three click handlers are empty, so tapping does nothing.
 */
internal val TopBarLambda2: @Composable () -> Unit = {
        BralarioAppBar(navigationType = BralarioAppBarType.NavigateForward, title =
            R.string.title_more_information, onBackClicked = {
            // dummy
          }, onForwardClicked = {
            // dummy
          }, onHoldClicked = {
            // dummy
          })
}
