/*
 * Shows a small numeric field for editing a device address, with an optional pending value shown
 * in parentheses after it. Local TextFieldValue state follows the address and pending parameters
 * through two effects. Each edit is checked against allowedInput. Only the Done key reports the
 * text to onAddressChange, after the keyboard is hidden and focus is cleared. Focus changes go
 * back to the caller, which owns the focusRequester. Two previews render the field in light and
 * dark themes.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * allowedInput must match the whole new text, and an empty field is also accepted. A failing edit
 * is dropped and the field keeps its previous value. For example, with \d{1,2}, typing "1" or "12"
 * is kept but "123" is ignored.
 */
@Composable
fun AddressInput(
    address: String?,
    pending: String? = null,
    allowedInput: Regex,
    onAddressInputFocusChanged: (Boolean) -> Unit,
    onAddressChange: (String) -> Unit,
    enabled: Boolean,
    focusRequester: FocusRequester,
) {
    // Always use TextFieldValue for cursor control
    val textFieldState = remember { mutableStateOf(TextFieldValue(address ?: "")) }
    // This controller can be null, so onDone calls hide() with a null-safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Update state when address or pending changes
    LaunchedEffect(address) {
        // The remembered state starts with the address alone, so after the first composition this
        // effect adds the pending suffix. Example: address "02" and pending "05" give "02 (05)"
        // with the cursor at index 7, the end.
        if (!pending.isNullOrEmpty()) {
            val combined = "${address ?: ""} (${pending})"
            textFieldState.value = TextFieldValue(combined, TextRange(combined.length))
        } else {
            textFieldState.value = TextFieldValue(address ?: "", TextRange((address ?: "").length))
        }
    }
    // This repeats the formula above but is keyed on pending, so a change to pending alone also
    // rebuilds the text. Because both effects produce the same value, the order they run in does
    // not matter.
    LaunchedEffect(pending) {
        if (!pending.isNullOrEmpty()) {
            val combined = "${address ?: ""} (${pending})"
            textFieldState.value = TextFieldValue(combined, TextRange(combined.length))
        } else {
            textFieldState.value = TextFieldValue(address ?: "", TextRange((address ?: "").length))
        }
    }

    // Reading the state here makes the field recompose whenever an effect or an accepted edit
    // replaces the value.
    val textFieldValue = textFieldState.value

    // The background turns Gray1 when the field is disabled. Focus events are forwarded, so the
    // caller learns whenever the user enters or leaves the field.
    val inputModifier = Modifier
        .width(64.dp)
        .height(48.dp)
        .fillMaxSize()
        .background(
            color = if (enabled) Color.White else Gray1,
            shape = RoundedCornerShape(8.dp)
        )
        .onFocusChanged { focusState ->
            onAddressInputFocusChanged(focusState.isFocused)
        }
        .focusRequester(focusRequester)

    // Slightly smaller font if pending is shown
    val fontSize = if (pending.isNullOrEmpty()) 16.sp else 12.sp
    Box(contentAlignment = Alignment.Center) {
        // Typed text lives only in textFieldState until Done is pressed. The caller's address does
        // not change while the user is typing.
        BasicTextField(
            value = textFieldValue,
            onValueChange = {
                // Accept only text matching allowedInput, or an empty field
                if (allowedInput.matches(it.text) || it.text.isEmpty()) {
                    // The cursor is always moved to the end and any selection is dropped, so the
                    // caret cannot be placed in the middle of the text.
                    textFieldState.value = TextFieldValue(it.text, TextRange(it.text.length))
                }
            },
            modifier = inputModifier,
            enabled = enabled,
            readOnly = false,
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = fontSize,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    // An unedited field still shows "address (pending)"; only the address is
                    // reported.
                    onAddressChange(textFieldState.value.text.substringBefore(" ("))
                }
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The "##" placeholder depends on the address parameter, not on the typed
                    // text. It stays visible beside the typed digits until the caller supplies a
                    // non-empty address.
                    if (address.isNullOrEmpty()) {
                        BasicTextField(
                            value = "##",
                            onValueChange = {},
                            enabled = false,
                            readOnly = true,
                            textStyle = TextStyle(
                                color = Color.Gray,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                    // The real editable text is drawn after the placeholder in the same row.
                    innerTextField()
                }
            }
        )
    }
}

/**
 * Light-theme preview with address "02" and a one-or-two-digit rule. The focus callback's returned
 * value is discarded because the parameter returns Unit.
 */
@Preview(showBackground = true)
@Composable
fun AddressInputPreview() {
    BralarioTheme {
        AddressInput(
            address = "02",
            onAddressInputFocusChanged = { false },
            onAddressChange = {},
            enabled = true,
            allowedInput = Regex("""\d{1,2}"""),
            focusRequester = FocusRequester()
        )
    }
}

/**
 * The same setup as the light preview, passing true to BralarioTheme for the night-mode
 * configuration.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun AddressInputDarkModePreview() {
    BralarioTheme(true) {
        AddressInput(
            address = "02",
            onAddressInputFocusChanged = { false },
            onAddressChange = {},
            enabled = true,
            allowedInput = Regex("""\d{1,2}"""),
            focusRequester = FocusRequester()
        )
    }
}
