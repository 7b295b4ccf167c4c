/*
 * Shows an editable description inside a fixed-size rounded box, white when enabled and Gray1 when
 * disabled. A local text state mirrors the description parameter and is reset whenever that
 * parameter changes. Each accepted edit updates the local state and is passed to onChange. onDone
 * runs when the field loses focus or when the keyboard Done action clears focus.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.util.conditional

@Preview(showBackground = true)
@Composable
fun DescriptionInputPreview() {
    BralarioTheme {
        // Renders with no description, callbacks that do nothing, and the field enabled.
        DescriptionInput(null, { _ -> }, {}, true)
    }
}

@Composable
fun DescriptionInput(description: String?,
                     onChange: (text: String) -> Unit,
                     onDone: () -> Unit,
                     enabled: Boolean) {

    // A null description becomes an empty string, so the field always holds text, and remember
    // keeps edits across recompositions.
    val text = remember { mutableStateOf(description ?: "") }
    val focusManager = LocalFocusManager.current

    // Keyed on description, so a new value from the caller overwrites local edits, while an
    // unchanged value leaves them alone.
    LaunchedEffect(description) {
        text.value = description ?: ""
    }

    Box(modifier = Modifier
        .fillMaxWidth()
        .background(
            color = Color.White,
            shape = RoundedCornerShape(4.dp)
        )
        .conditional(!enabled) {
            // This background is drawn after the white one, so it paints over it.
            background(Gray1)
        }
        .size(120.dp)
        .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        BasicTextField(
            value = text.value,
            onValueChange = {
                // Input is limited to 160 characters
                if (it.length <= 160) {
                    // Edits longer than 160 characters are dropped whole rather than cut, so
                    // pasting 20 characters into 150 leaves the text unchanged.
                    text.value = it
                    onChange(text.value)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .onFocusChanged {
                    // Leaving the field counts as finishing the edit, even without pressing Done.
                    if (!it.isFocused) onDone()
                },
            enabled = enabled,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                onDone()
            })
        )
    }
}
