package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bralario.stonelwirelesslink.ui.theme.Gray3

import unnamed.RadialGradientRectangle

/**
 * This composable can be turned active and inactive with the [active] parameter. It can also be
 * animated to pulse with the [isPulsing] parameter.
 *
 * @param active Shows if the box is active or not. This is the default behaviour and does not apply
 * if [isPulsing] is set to true.
 * @param height The height of the box.
 * @param width The width of the box.
 * @param modifier The modifier.
 * @param color The color of the glowing light around the box.
 * @param cornerRadius The radius of the corners.
 * @param isPulsing Shows if the box is animated to pulse. This ignores the [active]
 * parameter.
 */
@Composable
fun GlowingBox(
    active: Boolean,
    height: Dp,
    width: Dp,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    cornerRadius: Dp = 8.dp,
    isPulsing: Boolean = false
) {
    val paddingLevel1 = 16.dp

    // Fades between the given color and its fully transparent copy, 250 ms each way with reverse
    // repeat, so one full pulse lasts 500 ms.
    val internalColor = if (isPulsing) {
        val infiniteTransition = rememberInfiniteTransition(label = "Pulsing Glow")
        val pulsingColor by infiniteTransition.animateColor(
            initialValue = color,
            targetValue = color.copy(alpha = 0.0f),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 250,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "Pulsing Glow"
        )
        pulsingColor
    } else {
        color
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The glow area adds 16 dp to each dimension, e.g. 100 x 50 dp becomes 116 x 66 dp.
        val outerWidth = width + paddingLevel1
        val outerHeight = height + paddingLevel1
        Box(
            modifier = Modifier.size(outerWidth, outerHeight),
            contentAlignment = Alignment.Center
        ) {
            // The gray box is half the padding larger, e.g. 108 x 58 dp for a 100 x 50 dp box,
            // leaving a 4 dp glow margin on each side. Its corners use half the given radius.
            Box(
                modifier = Modifier
                    .size(paddingLevel1 / 2 + width, paddingLevel1 / 2 + height)
                    .background(
                        Gray3,
                        RoundedCornerShape(cornerRadius / 2),
                    )
            )

            // Pulsing shows the glow even when active is false.
            if (active || isPulsing) {
                // The corner radius is handed to RadialGradientRectangle in pixels, so it is
                // converted with the current screen density.
                val density = LocalDensity.current
                RadialGradientRectangle(
                    color = internalColor,
                    width = outerWidth,
                    height = outerHeight,
                    cornerRadius = with(density) { cornerRadius.toPx() }
                )
            }
        }
    }
}

@Preview
@Composable
fun GlowingBoxActivePreview() {
    GlowingBox(
        active = true,
        height = 50.dp,
        width = 100.dp
    )
}

@Preview
@Composable
fun GlowingBoxInactivePreview() {
    GlowingBox(
        active = false,
        height = 50.dp,
        width = 100.dp
    )
}
