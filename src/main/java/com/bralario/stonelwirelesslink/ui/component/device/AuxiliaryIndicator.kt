/*
 * Draws a horizontal bar gauge for a 4–20 mA input given as a fraction, with a title above it and
 * a centred milliamp and percent readout on top of the bar. AuxiliaryInputIndicator animates the
 * clamped fraction, which moves a green fill and a white marker along a gray track between two
 * fixed gray knobs. The readout text is computed from the raw fraction instead. Every shape is
 * sized as a share of the canvas width or height, so the gauge scales with its container, and the
 * preview shows one sample reading.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.ui.theme.Gray3
import com.bralario.stonelwirelesslink.ui.theme.NeonGreen
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Input is a fraction where 0 maps to 4 mA and 1 to 20 mA. Values outside that range still draw,
 * but the bar stays within the -0.25..1.25 band.
 */
@Composable
fun AuxiliaryInputIndicator(
    input: Float,
    isExpeditor: Boolean,
    isOverride: Boolean
) {
    val context = LocalContext.current
    // Clamping before animating limits how far the fill can run past the knobs: at most a quarter
    // of the scale beyond either end. Each new input starts a 500 ms eased glide from the current
    // position.
    val animatedInput by animateFloatAsState(
        targetValue = input.coerceIn(-0.25f, 1.25f),
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing),
        label = "AuxInputAnimation"
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only override together with expeditor uses the override title. A non-expeditor gets the
        // auxiliary title whether or not isOverride is set, and an expeditor without override gets
        // the plain 4–20 mA title.
        Text(
            text = if (isOverride) {
                if(isExpeditor) stringResource(R.string.override_4_20ma_input) else stringResource(R.string.auxiliary_4_20ma_input)
            } else {
                if(isExpeditor) stringResource(R.string._4_20ma_input) else stringResource(R.string.auxiliary_4_20ma_input)
            },
            color = Color.White,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Define constants with relative dimensions
                val width = size.width
                val height = size.height
                // End caps take 16% of the width at each side and each knob takes 1%, leaving 66%
                // between the knobs as the scale.
                val widthEndPart = width * 0.16f
                val knobWidth = width * 0.01f
                // Knobs and the marker are 20% taller than the bar. vCenterOffset therefore comes
                // out at minus a tenth of the height, so they stick out equally above and below.
                val heightInside = height * 1.2f
                val outlineThickness = 0f // Fixed value for outline thickness

                // The scale runs from just right of the left knob (0.17 w) to the right knob's
                // left edge (0.83 w), and fullWidth sums back to the whole width. The fill end is
                // 0.17 w + 0.66 w × animatedInput. With w = 1000 and input 0.353 it lands near
                // 403, and the clamp band keeps it within 5..995.
                val startShapeX = widthEndPart+knobWidth
                val endShapeX = width-widthEndPart-knobWidth
                val fullWidth = (endShapeX + knobWidth + widthEndPart)

                // Where the fill ends; the marker is centred on it
                val fillEndX = startShapeX + (endShapeX - startShapeX) * animatedInput
                // Text uses the raw input, not the animated or clamped one. The numbers change at
                // once while the bar glides, and out-of-range inputs show readings beyond 4–20 mA
                // and 0–100%. For example, 0.353 gives 9.648 mA and 35.3%.
                val milliampValue = (input * 16) + 4
                val percentValue = (input * 100)
                // Calculate end knob location
                val endKnobX = endShapeX

                // Left end shape
                val leftEnd = Path().apply {
                    addRoundRect(
                        RoundRect(
                            left = 0f, top = 0f, right = widthEndPart, bottom = height,
                            topLeftCornerRadius = CornerRadius(knobWidth, 0f),
                            topRightCornerRadius = CornerRadius(0f, 0f),
                            bottomLeftCornerRadius = CornerRadius(knobWidth, 0f),
                            bottomRightCornerRadius = CornerRadius(0f, 0f)
                        )
                    )
                }
                // Shapes are drawn in the order caps, track, fill, knobs, marker, text, so each
                // later shape covers the earlier ones.
                drawPath(leftEnd, Gray3)

                // Right rounded shape
                val vCenterOffset = (height - heightInside) / 2
                val rightEnd = Path().apply {
                    addRoundRect(
                        RoundRect(
                            left = width-widthEndPart, top = 0f, right = width, bottom = height,
                            topLeftCornerRadius = CornerRadius(0f, 0f),
                            topRightCornerRadius = CornerRadius(knobWidth, 0f),
                            bottomLeftCornerRadius = CornerRadius(0f, 0f),
                            bottomRightCornerRadius = CornerRadius(knobWidth, 0f)
                        )
                    )
                }
                // The track rect below spans 0.17 w..0.83 w. The 1% gaps left beside each cap are
                // where the knobs are drawn.
                drawPath(rightEnd, Gray3)

                // Calculate the background end rect size
                drawRect(
                    color = Gray3,
                    topLeft = Offset(startShapeX.coerceAtLeast(0f), 0f),
                    size = Size(
                        width = (endShapeX - startShapeX).coerceAtMost(endShapeX).coerceAtLeast(0f),
                        height = height
                    )
                )

                // Draw Middle Limited Shape
                val middleVertical = Path().apply {
                    // The fill starts at x 0, so it also covers the left cap and knob area. It
                    // reaches right to the fill end, kept within 0..fullWidth.
                    addRoundRect(
                        RoundRect(
                            left = 0f,
                            top = 0f,
                            right = max(0f, min(fullWidth, fillEndX)),
                            bottom = height,
                            topLeftCornerRadius = CornerRadius(knobWidth, 0f),
                            topRightCornerRadius = CornerRadius(0f, 0f),
                            bottomLeftCornerRadius = CornerRadius(knobWidth, 0f),
                            bottomRightCornerRadius = CornerRadius(0f, 0f)
                        )
                    )
                }
                drawPath(middleVertical, NeonGreen)

                // The left knob sits right after the left cap. Each knob is drawn as a gray fill,
                // then a black outlined copy at the same spot.
                drawRoundRect(
                    color = Color.Gray,
                    topLeft = Offset(widthEndPart, vCenterOffset),
                    size = Size(knobWidth, heightInside),
                    cornerRadius = CornerRadius(knobWidth / 2, 0f)
                )
                drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(widthEndPart, vCenterOffset),
                    size = Size(knobWidth, heightInside),
                    cornerRadius = CornerRadius(knobWidth / 2, 0f),
                    style = Stroke(width = outlineThickness)
                )

                // The right knob starts at endShapeX, which is exactly where a fill for input 1
                // ends.
                drawRoundRect(
                    color = Color.Gray,
                    topLeft = Offset(endKnobX, vCenterOffset),
                    size = Size(knobWidth, heightInside),
                    cornerRadius = CornerRadius(knobWidth / 2, 0f)
                )
                drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(endKnobX, vCenterOffset),
                    size = Size(knobWidth, heightInside),
                    cornerRadius = CornerRadius(knobWidth / 2, 0f),
                    style = Stroke(width = outlineThickness)
                )

                // The marker is centred on the fill end by shifting it left by half a knob width.
                // It is never placed left of x 0.
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(max(0f, min(endShapeX + knobWidth + widthEndPart, fillEndX) - (knobWidth / 2)), vCenterOffset),
                    size = Size(knobWidth, heightInside),
                    cornerRadius = CornerRadius(knobWidth / 2, 0f)
                )

                drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(max(0f, min(endShapeX + knobWidth + widthEndPart, fillEndX) - (knobWidth / 2)), vCenterOffset),
                    size = Size(knobWidth, heightInside),
                    cornerRadius = CornerRadius(knobWidth / 2, 0f),
                    style = Stroke(width = outlineThickness)
                )

                // Both numbers are formatted with the device's default locale, so the decimal
                // separator follows the user's settings. They are then combined into a single
                // readout string.
                val percentageText = context.getString(
                    R.string.aux_input_values,
                    java.lang.String.format(Locale.getDefault(), context.getString(R.string.ma_value_format), milliampValue),
                    java.lang.String.format(Locale.getDefault(), context.getString(R.string.percent_value_format), percentValue)
                )
                // A platform Paint is built on every draw because the text goes through the native
                // canvas. Centre alignment makes the x passed to drawText the middle of the text.
                val textPaint = android.graphics.Paint().apply {
                    isAntiAlias = true
                    textSize = 14.sp.toPx()
                    isFakeBoldText = true
                    color = android.graphics.Color.BLACK
                    textAlign = android.graphics.Paint.Align.CENTER
                }
                // Ascent is negative, so subtracting half of descent plus ascent from the bar's
                // middle lowers the baseline until the glyphs sit vertically centred.
                val yOffset = (height / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)
                drawIntoCanvas { canvas ->
                    canvas.nativeCanvas.drawText(percentageText, width / 2, yOffset, textPaint)
                }
            }
        }
    }
}

@Preview
@Composable
fun AuxiliaryInputIndicatorPreview() {
    // The sample of 0.353 draws the fill about a third of the way along the scale and shows the
    // override title.
    AuxiliaryInputIndicator(
        input = 0.353f,
        isExpeditor = true,
        isOverride = true
    )
}
