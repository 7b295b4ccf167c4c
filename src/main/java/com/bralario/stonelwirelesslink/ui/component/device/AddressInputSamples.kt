/*
 * Supplies two fixed composable samples of AddressInput that differ only in pending; each is a
 * lambda held in an object property, so nothing is composed until a caller invokes it.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

object AddressInputSamples {
    internal val withoutPending: @Composable () -> Unit =
        @Composable {
            // The callbacks ignore whatever they receive, and a new FocusRequester is built on
            // each run of this lambda because it is not wrapped in remember.
            AddressInput(
                address = "1A",
                pending = null,
                allowedInput = "".toRegex(),
                onAddressChange = {},
                onAddressInputFocusChanged = {},
                enabled = true,
                focusRequester = FocusRequester(),
            )
        }

    internal val withPending: @Composable () -> Unit =
        @Composable {
            // Matches withoutPending except that pending is "1B" here instead of null.
            AddressInput(
                address = "1A",
                pending = "1B",
                allowedInput = "".toRegex(),
                onAddressChange = {},
                onAddressInputFocusChanged = {},
                enabled = true,
                focusRequester = FocusRequester(),
            )
        }
}
