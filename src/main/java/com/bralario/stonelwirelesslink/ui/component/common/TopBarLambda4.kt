package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R

/**
 * NavigateBoth bar for advanced configuration; back, forward and hold handlers are all empty.
 */
internal val TopBarLambda4: @Composable () -> Unit = {
        BralarioAppBar(navigationType = BralarioAppBarType.NavigateBoth, title =
            R.string.title_advanced_configuration, onBackClicked = {
            // dummy
          }, onForwardClicked = {
            // dummy
          }, onHoldClicked = {
            // dummy
          })
}
