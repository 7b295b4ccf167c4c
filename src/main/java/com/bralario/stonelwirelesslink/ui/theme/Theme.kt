package com.bralario.stonelwirelesslink.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app draws white text on black with the brand green in either mode; darkTheme only picks the
 * Material base for the roles not set here.
 */
@Composable
fun BralarioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = (if (darkTheme) darkColorScheme() else lightColorScheme()).copy(
        primary = NeonGreen,
        onPrimary = White,
        secondary = LightGreen,
        onSecondary = Black,
        background = Black,
        onBackground = White,
        surface = Black,
        onSurface = White,
        surfaceVariant = Black,
        onSurfaceVariant = Gray4,
        surfaceContainerHigh = Gray3, // AlertDialog's container, the dialogs' and pickers'
    )
    MaterialTheme(
        colorScheme = colorScheme,
        typography = BralarioTypography,
        content = content,
    )
}

object BralarioTheme {
    val dimensions = Dimensions()

    val colorScheme: ColorScheme
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.colorScheme

    class Dimensions(val borderThin: Dp = 1.dp)
}

object Radius {
    // A percent of the shape's size: half of it rounds the ends fully.
    const val HalfFull = 50
}
