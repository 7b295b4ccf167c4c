/*
 * Draws a valve position gauge in Compose: a row with a closed lamp, a caption and an open lamp,
 * and below it a horizontal bar whose filled share follows the valve position. The position is
 * clamped and then animated. The canvas turns the animated value into pixel coordinates for the
 * fill, the remainder and a thumb, then writes a percentage or error label across the middle using
 * the platform canvas. The areReversed flag of PositionStatus swaps green and red in both the
 * lamps and the bar. A preview function at the end renders the gauge at 50%.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.ui.theme.Gray3
import com.bralario.stonelwirelesslink.ui.theme.NeonGreen
import com.bralario.stonelwirelesslink.ui.theme.Red
import kotlin.math.max
import kotlin.math.min

/**
 * ## ValvePositionIndicator
 *
 * Indicator of a valve position on a scale of 0 ... 100.
 * The areReversed property decides which state ON state is green.
 * <p>The error state is visible in the percentage text.
 *
 * @param valvePosition Valve position to display in percentage (0...100).
 * @param status Collection of boolean values visualizing the valve position.
 *
 */
@Composable
fun ValvePositionIndicator(
    valvePosition: Float,
    status: PositionStatus
) {
    // The context is read here, during composition, because the draw lambda below is not
    // composable and still needs it to resolve string resources.
    val context = LocalContext.current
    // Clamp the valve position to the range of -20% to 120%
    val clampedPosition = valvePosition.coerceIn(-20f, 120f)
    // The animation eases from the previous value to each new clamped target over 500 ms. Because
    // its value is read inside the Canvas draw block, every animation frame redraws the bar.
    val animatedValvePosition = animateFloatAsState(
        targetValue = clampedPosition,
        animationSpec = tween(
            durationMillis = 500,
            easing = FastOutSlowInEasing
        )
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // The closed lamp is lit when the status reports closed. It is red normally and
                // green when areReversed is true, always the opposite colour of the open lamp.
                GlowingBox(
                    active = status.isClosed,
                    cornerRadius = 8.dp,
                    height = 32.dp,
                    width = 32.dp,
                    color = if (status.areReversed) NeonGreen else Red
                )
                // The label is declared after the lamp in the same centred Box, so it is drawn on
                // top of the lamp.
                Text(
                    text = stringResource(R.string.closed_all_caps),
                    color = Color.Black,
                    fontSize = 10.sp
                )
            }
            Text(
                text = stringResource(R.string.valve_position),
                color = Color.White
            )
            Box(
                contentAlignment = Alignment.Center
            ) {
                GlowingBox(
                    active = status.isOpen,
                    cornerRadius = 8.dp,
                    height = 32.dp,
                    width = 32.dp,
                    color = if (status.areReversed) Red else NeonGreen
                )
                Text(
                    text = stringResource(R.string.open_all_caps),
                    color = Color.Black,
                    fontSize = 10.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // This fixed 20dp strip is filled by the canvas, and all bar geometry below is derived
        // from the canvas's pixel size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
            ) {
                val totalWidth = this.size.width
                val totalHeight = this.size.height

                // Across the width there is a 10% grey handle on each side and 1% separators, and
                // the fill uses what remains. For a 300 px canvas the handles are 30 px and a
                // separator is 3 px. The content runs from 33 to 267, so indicatorFullWidth is
                // 234.
                val leftRightHandleWidth = totalWidth * 0.1f
                val separatorWidth = totalWidth * 0.01f

                val leftSeparatorStart = leftRightHandleWidth
                val rightSeparatorStart = totalWidth - leftRightHandleWidth

                val indicatorContentStart = leftSeparatorStart + separatorWidth
                val indicatorContentEnd = rightSeparatorStart - separatorWidth
                val indicatorFullWidth = indicatorContentEnd - indicatorContentStart

                // Separators and the thumb are 20% taller than the bar and centred on it. Their
                // top therefore sits at minus 10% of the height, and they reach 10% below the
                // bottom.
                val separatorHeight = totalHeight * 1.2f

                // The left handle rounds only its outer corners, using the separator width as the
                // radius, so its square inner edge meets the separator.
                val leftHandlePath = Path().apply {
                    addRoundRect(
                        RoundRect(
                            left = 0f,
                            top = 0f,
                            right = leftRightHandleWidth,
                            bottom = totalHeight,
                            topLeftCornerRadius = CornerRadius(separatorWidth),
                            bottomLeftCornerRadius = CornerRadius(separatorWidth),
                            topRightCornerRadius = CornerRadius(0f),
                            bottomRightCornerRadius = CornerRadius(0f)
                        )
                    )
                }
                // The handles are drawn first, so the fill, separators and thumb painted
                // afterwards lie over them.
                drawPath(leftHandlePath, Gray3)

                val rightHandlePath = Path().apply {
                    addRoundRect(
                        RoundRect(
                            left = rightSeparatorStart,
                            top = 0f,
                            right = totalWidth,
                            bottom = totalHeight,
                            topLeftCornerRadius = CornerRadius(0f),
                            bottomLeftCornerRadius = CornerRadius(0f),
                            topRightCornerRadius = CornerRadius(separatorWidth),
                            bottomRightCornerRadius = CornerRadius(separatorWidth)
                        )
                    )
                }
                drawPath(rightHandlePath, Gray3)

                // This uses the animated value, not the raw input. With a content width of 234,
                // 50% gives 117 px, -20% gives -46.8 and 120% gives 280.8.
                val fillWidth = indicatorFullWidth * (animatedValvePosition.value / 100f)
                val fillColor: Color
                val remainderColor: Color
                // Normally the filled share is green and the rest red. areReversed swaps them,
                // matching the lamp colours above.
                if (status.areReversed) {
                    fillColor = Red
                    remainderColor = NeonGreen
                } else {
                    fillColor = NeonGreen
                    remainderColor = Red
                }
                // The width is floored at 0, so a negative position draws no fill, and capped at
                // contentStart plus the content width. At 120% in the 300 px example the width is
                // min(267, 280.8) = 267, so the fill runs from 33 to 300 over the right handle.
                drawRect(
                    color = fillColor,
                    topLeft = Offset(indicatorContentStart, 0f),
                    size = Size(
                        max(
                            0f,
                            min(indicatorFullWidth + indicatorContentStart, fillWidth)
                        ), totalHeight
                    )
                )
                // The remainder begins where the fill ends. At 50% it starts at 150 with width
                // 117, ending at 267. At 120% its width floors to 0. At -20% its start floors to 0
                // and its width is min(267, 280.8) = 267.
                drawRect(
                    color = remainderColor,
                    topLeft = Offset(
                        max(
                            0f,
                            min(indicatorContentEnd, indicatorContentStart + fillWidth)
                        ), 0f
                    ),
                    size = Size(
                        max(
                            0f,
                            min(indicatorFullWidth + indicatorContentStart, indicatorFullWidth - fillWidth)
                        ), totalHeight
                    )
                )

                // Each separator is a grey filled rounded bar followed by a black outline of the
                // same rectangle. The fill must come first or it would cover the outline. The left
                // separator sits just after the left handle, from 30 to 33 in the example.
                drawRoundRect(
                    color = Color.Gray,
                    topLeft = Offset(leftSeparatorStart, totalHeight / 2f - separatorHeight / 2f),
                    size = Size(separatorWidth, separatorHeight),
                    cornerRadius = CornerRadius(separatorWidth / 2f)
                )
                drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(leftSeparatorStart, totalHeight / 2f - separatorHeight / 2f),
                    size = Size(separatorWidth, separatorHeight),
                    cornerRadius = CornerRadius(separatorWidth / 2f),
                    style = Stroke()
                )

                // The right separator is placed one separator width before rightSeparatorStart,
                // which is indicatorContentEnd. That is from 267 to 270 in the example, just
                // inside the right handle rather than on it.
                drawRoundRect(
                    color = Color.Gray,
                    topLeft = Offset(
                        rightSeparatorStart - separatorWidth,
                        totalHeight / 2f - separatorHeight / 2f
                    ),
                    size = Size(separatorWidth, separatorHeight),
                    cornerRadius = CornerRadius(separatorWidth / 2f)
                )
                drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(
                        rightSeparatorStart - separatorWidth,
                        totalHeight / 2f - separatorHeight / 2f
                    ),
                    size = Size(separatorWidth, separatorHeight),
                    cornerRadius = CornerRadius(separatorWidth / 2f),
                    style = Stroke()
                )

                // The thumb is centred on the fill's end by subtracting half a separator width,
                // using the same cap as the fill rectangle and a floor at 0. At 50% it is 33 + 117
                // - 1.5 = 148.5. At 120% it is 33 + 267 - 1.5 = 298.5. At -20% the sum is 33 -
                // 46.8 - 1.5 = -15.3, which floors to 0.
                val thumbPosition = max(
                    0f,
                    indicatorContentStart + min(
                        indicatorFullWidth + indicatorContentStart, fillWidth
                    ) - separatorWidth / 2f
                )

                // The thumb is drawn after the fill and separators, so the white bar with its
                // black outline stays on top of both colours.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(thumbPosition, totalHeight / 2f - separatorHeight / 2f),
                    size = Size(separatorWidth, separatorHeight),
                    cornerRadius = CornerRadius(separatorWidth / 2f)
                )
                drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(thumbPosition, totalHeight / 2f - separatorHeight / 2f),
                    size = Size(separatorWidth, separatorHeight),
                    cornerRadius = CornerRadius(separatorWidth / 2f),
                    style = Stroke()
                )

                // The error string replaces the number when status.isError is true. Otherwise the
                // raw valvePosition argument is formatted, not the clamped or animated value, so
                // the label shows the new target at once while the bar is still moving.
                val percentageText =
                    if (status.isError)
                        context.getString(R.string.error)
                    else
                        context.getString(R.string.percentage, valvePosition)
                // Draw the text using the native canvas
                val paint = android.graphics.Paint().apply {
                    isAntiAlias = true
                    // sp is converted through the draw scope's density, so the label size follows
                    // the font scale like other sp text.
                    textSize = 14.sp.toPx()
                    isFakeBoldText = true
                    color = 0xFF000000.toInt()
                    textAlign = android.graphics.Paint.Align.CENTER
                }
                // Ascent is negative and descent positive, so subtracting their mean moves the
                // baseline down until the glyphs' middle sits at mid-height. For an ascent of -13
                // and a descent of 3, the baseline lands at totalHeight/2 + 5.
                val yPos = (totalHeight / 2) - ((paint.descent() + paint.ascent()) / 2)
                // Draw text
                drawContext.canvas.nativeCanvas.drawText(
                    percentageText,
                    totalWidth / 2f,
                    yPos,
                    paint
                )
            }
        }
    }
}

/**
 * Renders the gauge at 50% inside 48dp of horizontal padding. The four status flags are passed to
 * PositionStatus in constructor order.
 */
@Preview
@Composable
fun ValvePositionIndicatorPreview() {
    val status = PositionStatus(true, false, false, true)
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.padding(horizontal = 48.dp)
    ) {
        ValvePositionIndicator(50f, status)
    }
}
