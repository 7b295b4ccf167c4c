/*
 * Edits a device tag in a rounded box holding a centered, single-line text field. The typed text
 * is held as a local draft and is passed to onTagChange only when the keyboard Done action fires,
 * after which focus is cleared. The draft is reset whenever the caller supplies a different tag.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

@Composable
fun TagInput(
    tag: String?,
    onTagChange: (String) -> Unit,
    enabled: Boolean = true
) {
    val focusManager = LocalFocusManager.current
    // A null tag shows as an empty field; typing changes only this draft, not the caller's state.
    var text by remember { mutableStateOf(tag ?: "") }

    // Runs again only when tag changes, e.g. from "A" to "B", and then overwrites any unsent
    // draft; if tag stays the same, an abandoned draft remains on screen.
    LaunchedEffect(tag) {
        text = tag ?: ""
    }

    // A disabled field gets the Gray1 background instead of white.
    Box(
        modifier = Modifier
            .background(color = if (enabled) Color.White else Gray1, shape = RoundedCornerShape(8.dp))
            .padding(6.dp)
    ) {
        // An edit that is longer than 16 characters after newlines are removed is dropped whole,
        // not cut short, so pasting 20 characters leaves the previous text in place.
        BasicTextField(
            value = text,
            onValueChange = {
                // Keep the tag on one line and at most 16 characters long
                val cleanedText = it.replace("\n", "")
                if (cleanedText.length <= 16) text = cleanedText
            },
            modifier = Modifier
                .padding(horizontal = 24.dp),
            enabled = enabled,
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    onTagChange(text)
                    focusManager.clearFocus()
                }
            ),
            singleLine = true
        )
    }
}

/**
 * Shows the field with an empty tag, enabled by default.
 */
@Preview
@Composable
fun TagInputPreview() {
    BralarioTheme {
        TagInput(tag = "", onTagChange = {})
    }
}
