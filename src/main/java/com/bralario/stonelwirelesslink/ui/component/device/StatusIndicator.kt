/*
 * Shows an optional text label centered above a GlowingBox LED, with a preview on a
 * primary-colored card. StatusIndicator passes active, color and isPulsing through unchanged and
 * chooses only the LED size. A null label leaves the Column holding the LED alone.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * The LED is always 24dp high. isFullSize only switches the width passed to GlowingBox, 72dp or 36dp.
 */
@Composable
fun StatusIndicator(color: Color, active: Boolean, label: String? = null, isFullSize:Boolean = true, isPulsing:Boolean = false) {
    Column(horizontalAlignment=Alignment.CenterHorizontally) {
        // The label uses onPrimary, so it reads on a primary-colored container such as the
        // preview's card.
        label?.let { Text(text = it, color=MaterialTheme.colorScheme.onPrimary) }
        GlowingBox(
            active,
            height = 24.dp,
            width = if(isFullSize) 72.dp else 36.dp,
            color = color,
            isPulsing = isPulsing
        )
    }
}

@Preview
@Composable
fun StatusIndicatorPreview() {
    BralarioTheme {
        Card(
            colors=CardDefaults.cardColors(
                containerColor= MaterialTheme.colorScheme.primary,
            ),
            shape = RectangleShape,
            modifier = Modifier.fillMaxWidth(),
        ){
            // isFullSize and isPulsing keep their defaults, so this shows the 72dp-wide,
            // non-pulsing LED.
            StatusIndicator(Color.Green, true, "LED label")
        }
    }
}
