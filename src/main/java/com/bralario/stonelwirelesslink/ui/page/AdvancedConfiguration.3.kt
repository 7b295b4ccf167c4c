package com.bralario.stonelwirelesslink.ui.page

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.data.viewmodel.AdvancedConfigurationViewModel
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * Preview only: renders the ASI5 content from a fixed state instead of live device data.
 */
@Preview
@Composable
fun ASI5AdvancedConfigurationPreview() {
    val previewState = ValveState(
        language = "tte:",
        deviceType = 12
    )
    BralarioTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The same state object fills both state arguments, so they never differ here. The
            // empty strings start every text argument blank.
            ASI5AdvancedConfigurationContent(
                previewState,
                previewState,
                AdvancedConfigurationViewModel(Application()),
                null,
                LocalFocusManager.current,
                true,
                "",
                "",
                "",
                "",
                "",
                ""
            )
        }
    }
}

/**
 * Same setup as the ASI5 preview, but with deviceType 13 and the IO-Link content, which takes two
 * text arguments.
 */
@Preview
@Composable
fun IOLinkAdvancedConfigurationPreview() {
    val previewState = ValveState(
        language = "tte:",
        deviceType = 13
    )
    BralarioTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            IOLinkAdvancedConfigurationContent(
                previewState,
                previewState,
                AdvancedConfigurationViewModel(Application()),
                null,
                LocalFocusManager.current,
                "",
                ""
            )
        }
    }
}
