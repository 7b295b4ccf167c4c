/*
 * Wraps the Material 3 Icon in two overloads, one for an ImageVector and one for a Painter, and
 * passes every argument through unchanged.
 */
package com.bralario.stonelwirelesslink.ui.theme

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The tint defaults to the content color in effect where this is called, so the icon takes its
 * surrounding text color.
 */
@Composable
fun BralarioIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) = Icon(imageVector, contentDescription, modifier, tint)

/**
 * A null contentDescription leaves the icon without an accessibility label, which suits icons that
 * are only decorative.
 */
@Composable
fun BralarioIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) = Icon(painter, contentDescription, modifier, tint)
