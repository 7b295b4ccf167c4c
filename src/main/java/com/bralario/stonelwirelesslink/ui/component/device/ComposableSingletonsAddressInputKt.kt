package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

/**
 * Each lambda sits in an object property, so one instance is built on first access and reused on
 * every read.
 */
object ComposableSingletonsAddressInputKt {
    @Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable () -> Unit =
        @Composable {
            AddressInput(
                address = "1A",
                nextAddress = null,
                addressPattern = "".toRegex(),
                onAddressChanged = {},
                onKeyPress = {},
                enabled = true,
                focusRequester = FocusRequester(),
            )
        }

    @Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable () -> Unit =
        @Composable {
            // Matches lambda-1 except that nextAddress is "1B" here instead of null.
            AddressInput(
                address = "1A",
                nextAddress = "1B",
                addressPattern = "".toRegex(),
                onAddressChanged = {},
                onKeyPress = {},
                enabled = true,
                focusRequester = FocusRequester(),
            )
        }
}
