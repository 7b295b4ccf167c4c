/*
 * Draws a square Material 3 button holding one bold, centred text label, and previews its two
 * looks. The caller supplies the label and click handler. Colours default to white and black, and
 * the enabled flag feeds the colour choice.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.Gray1

/**
 * Default colours are a white container with black content; when enabled is false only the
 * container colour is swapped for Gray1.
 */
@Composable
fun SquareButton(
    text: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    colors: ButtonColors = ButtonDefaults.buttonColors().copy(
        containerColor = Color.White,
        contentColor = Color.Black
    ),
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // The 60.dp size makes the button square. The border uses the same 4.dp corner radius as the
    // shape, so the outline follows the container edge. Zero content padding gives the label the
    // full 60.dp width.
    Button(
        onClick = onClick,
        modifier = Modifier
            .size(60.dp)
            .border(1.dp, Color.Black, RoundedCornerShape(4.dp)),
        shape = RoundedCornerShape(4.dp),
        colors = colors.copy(
            containerColor = if (enabled) colors.containerColor else Gray1
        ),
        contentPadding = PaddingValues(vertical = 0.dp, horizontal = 0.dp)
    ) {
        // With the default TextUnit.Unspecified, the label takes its size from the surrounding
        // text style.
        Text(
            text = text,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the enabled and disabled looks side by side under the app theme.
 */
@Preview
@Composable
fun SquareButtonPreview() {
    BralarioTheme {
        Row {
            SquareButton(text = "SET", onClick = {})
            SquareButton(text = "SET", enabled = false, onClick = {})
        }
    }
}
