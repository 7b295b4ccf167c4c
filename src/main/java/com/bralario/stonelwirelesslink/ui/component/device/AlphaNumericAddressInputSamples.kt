/*
 * Provides a centered gray "##" Text sample and two AlphaNumericAddressInput samples that differ
 * only in address length, two characters versus three. Both input samples pass alphaNumeric =
 * true, regexes built from an empty pattern and callbacks that discard their arguments.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.MutableSharedFlow

object AlphaNumericAddressInputSamples {
    internal val placeholder: @Composable () -> Unit =
        @Composable
        {
            // fillMaxWidth together with TextAlign.Center places the two characters in the middle
            // of whatever width the caller gives; color, size and weight are set here, so they do
            // not follow the surrounding text style.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "##",
                style =
                    TextStyle(
                        color = Color.Gray,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    ),
            )
        }

    /**
     * A MutableSharedFlow built with no arguments has no replay and no buffer, so any emit on it
     * would suspend until a subscriber collects, and a subscriber sees no earlier value.
     */
    internal val twoCharacterAddress: @Composable () -> Unit =
        @Composable {
            // upperAddressEventFlow gets a fresh flow that is kept nowhere else in this file, so nothing here
            // emits into it.
            AlphaNumericAddressInput(
                address = "1A",
                upperAddressEventFlow = MutableSharedFlow(),
                enabled = true,
                allowedInputPrimary = "".toRegex(),
                allowedInputSecondary = "".toRegex(),
                onAddressChange = {},
                onShowAddressInputButtons = {},
                alphaNumeric = true,
                focusRequester = FocusRequester(),
            )
        }

    internal val threeCharacterAddress: @Composable () -> Unit =
        @Composable {
            // Matches twoCharacterAddress except the address: "31B" has three characters where "1A" has two.
            AlphaNumericAddressInput(
                address = "31B",
                upperAddressEventFlow = MutableSharedFlow(),
                enabled = true,
                allowedInputPrimary = "".toRegex(),
                allowedInputSecondary = "".toRegex(),
                onAddressChange = {},
                onShowAddressInputButtons = {},
                alphaNumeric = true,
                focusRequester = FocusRequester(),
            )
        }
}
