/*
 * Renders a small single-line address field that keeps its own text and cursor, seeded from the
 * parent's address and reset whenever that address changes. Letters sent through the shared flow
 * strip any A or B from the text and go to the end. Typed edits are kept only if the whole text
 * fits the secondary pattern or is empty. The parent receives the text only when the keyboard's
 * Done action fires, and is told its letter buttons should show only while an alphanumeric field
 * has focus.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Text that comes from address or from the flow does not pass through onValueChange, so it is
 * never checked against allowedInputSecondary.
 */
@Composable
fun AlphaNumericAddressInput(
    address: String?,
    upperAddressEventFlow: MutableSharedFlow<String>,
    alphaNumeric: Boolean,
    allowedInputPrimary: Regex,
    allowedInputSecondary: Regex,
    onShowAddressInputButtons: (Boolean) -> Unit,
    onAddressChange: (String) -> Unit,
    enabled: Boolean,
    focusRequester: FocusRequester,
) {
    // local address value with cursor location
    var state by remember { mutableStateOf(TextFieldValue(address ?: "")) }
    // The collector below runs in this remembered scope, so it stays active until the composable
    // leaves composition. The address effect also runs on first composition, which puts the cursor
    // at the end of the initial text.
    val coroutineScope = rememberCoroutineScope()
    
    // reset address and cursor location if address is changed from parents side
    LaunchedEffect(address) { state = TextFieldValue(address ?: "", TextRange(address?.length ?: 0)) }
    
    // upper address letters are flowed from parent; any existing A-B letter is removed and the new one appended
    LaunchedEffect(Unit) {
        // Example: text "A12" with letter "B" gives "12B", and text "12" with letter "A" gives
        // "12A". Only local state changes here, so the parent sees the new letter only after Done.
        coroutineScope.launch { upperAddressEventFlow.collect { letter ->
            val newAddress = state.text.replace(Regex("[A-B]"), "").plus(letter)
            state = TextFieldValue(newAddress, TextRange(newAddress.length))
        }}
    }
    
    // The controller can be null, in which case the hide call in onDone does nothing.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    
    // matches needs the entire text to fit allowedInputSecondary, so with "[0-9]" only a single
    // digit or an empty field is accepted. A rejected edit leaves state unchanged. An accepted
    // edit always moves the cursor to the end, even when typing mid-text. Done reports the text
    // before clearing focus; losing focus then sends false to onShowAddressInputButtons, which
    // hides the buttons.
    TextField(
        value = state,
        onValueChange = { if (it.text.matches(allowedInputSecondary) || it.text.isEmpty()) state = TextFieldValue(it.text, TextRange(it.text.length)) },
        modifier = Modifier
            .width(64.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .onFocusChanged { onShowAddressInputButtons(
                alphaNumeric && it.isFocused
            ) }
            .focusRequester(focusRequester),
        enabled = enabled,
        readOnly = false,
        textStyle = TextStyle(
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        ),
        placeholder = { Text("") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onAddressChange(state.text)
                focusManager.clearFocus()
                keyboardController?.hide()
            }
        ),
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor =
            if (enabled) Color.White
            else Gray1,
            focusedIndicatorColor = Color.Unspecified
        )
    )
}

/**
 * alphaNumeric is false here, so the focus callback always receives false and no letter buttons
 * are requested.
 */
@Preview
@Composable
fun AlphaNumericAddressInputPreview() {
    BralarioTheme {
        AlphaNumericAddressInput(
            address = "A123",
            upperAddressEventFlow = MutableSharedFlow(),
            alphaNumeric = false,
            allowedInputPrimary = Regex("[A-Z0-9]"),
            allowedInputSecondary = Regex("[0-9]"),
            enabled = true,
            onShowAddressInputButtons = { },
            onAddressChange = { },
            focusRequester = remember { FocusRequester() },
        )
    }
}

@Preview
@Composable
fun AlphaNumericAddressInputDarkModePreview() {
    // Starts from "B-45", which is shown as given even though a typed edit producing that text
    // would fail the "[0-9]" check.
    BralarioTheme(darkTheme = true) {
        AlphaNumericAddressInput(
            address = "B-45",
            upperAddressEventFlow = MutableSharedFlow(),
            alphaNumeric = true,
            allowedInputPrimary = Regex("[A-Z0-9]"),
            allowedInputSecondary = Regex("[0-9]"),
            enabled = true,
            onShowAddressInputButtons = { },
            onAddressChange = { },
            focusRequester = remember { FocusRequester() },
        )
    }
}
