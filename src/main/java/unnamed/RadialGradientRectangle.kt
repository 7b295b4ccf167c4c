/*
 * Draws a filled rectangle whose border fades from a solid color to transparent, as a soft glow.
 * The canvas is split like a nine-patch: four square corners shaded with radial gradients, four
 * edge strips shaded with linear gradients, and a solid center. All pieces share one color list,
 * so corners and edges fade over the same depth and meet without seams.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * Width and height are Dp and set the canvas size, but cornerRadius is used directly in pixels as
 * the border depth. Edge and center sizes subtract twice that value, so it is expected to stay
 * within half the smaller pixel side.
 */
@Composable
fun RadialGradientRectangle(color: Color, width: Dp, height: Dp, cornerRadius: Float) {
    // The Box fills its parent, and the canvas is laid out at its top-start with the requested
    // size.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // For example, a 200×100 px canvas with cornerRadius 24 gives 152 px wide top and bottom
        // strips at x = 24, 52 px tall side strips at y = 24, and a 152×52 center.
        Canvas(modifier = Modifier.size(width, height)) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            // Three evenly spaced stops keep the solid color over the inner half of the border and
            // fade it over the outer half. The top and left strips use reversed copies because
            // their outer edge is where the gradient starts.
            val gradientColors = listOf(color, color, Color.Transparent)
            // Top Left Corner
            withTransform({
                // A zero translation changes nothing; it keeps all four corner blocks in the same
                // shape, each drawing at the origin of its translated space.
                translate(0f, 0f) // Top Left
            }) {
                // The center sits on the square's inner corner, next to the solid middle. The
                // square's outer corner lies cornerRadius·√2 away, beyond the radius, so it stays
                // transparent and the glow looks rounded.
                drawRect(
                    brush = Brush.radialGradient(
                        colors = gradientColors,
                        center = Offset(cornerRadius, cornerRadius), // Center is at bottom-right corner of the top-left rect
                        radius = cornerRadius
                    ),
                    topLeft = Offset.Zero,
                    size = Size(cornerRadius, cornerRadius)
                )
            }

            // Top Right Corner
            withTransform({
                // Brush coordinates follow the translation, so each gradient center is relative to
                // its corner square.
                translate(canvasWidth - cornerRadius, 0f) // Top Right
            }) {
                drawRect(
                    brush = Brush.radialGradient(
                        colors = gradientColors,
                        center = Offset(0f, cornerRadius), // Center is at bottom-left corner of the top-right rect
                        radius = cornerRadius
                    ),
                    topLeft = Offset.Zero,
                    size = Size(cornerRadius, cornerRadius)
                )
            }

            // Bottom Left Corner
            withTransform({
                translate(0f, canvasHeight - cornerRadius) // Bottom Left
            }) {
                drawRect(
                    brush = Brush.radialGradient(
                        colors = gradientColors,
                        center = Offset(cornerRadius, 0f), // Center is at top-right corner of the bottom-left rect
                        radius = cornerRadius
                    ),
                    topLeft = Offset.Zero,
                    size = Size(cornerRadius, cornerRadius)
                )
            }

            // Bottom Right Corner
            withTransform({
                translate(canvasWidth - cornerRadius, canvasHeight - cornerRadius) // Bottom Right
            }) {
                drawRect(
                    brush = Brush.radialGradient(
                        colors = gradientColors,
                        center = Offset(0f, 0f), // Center is at top-left corner of the bottom-right rect
                        radius = cornerRadius
                    ),
                    topLeft = Offset.Zero,
                    size = Size(cornerRadius, cornerRadius)
                )
            }

            // Top linear gradient
            drawRect(
                brush = Brush.verticalGradient(gradientColors.reversed(), 0f, cornerRadius),
                topLeft = Offset(cornerRadius, 0f),
                size = Size(canvasWidth - 2 * cornerRadius, cornerRadius)
            )

            // Bottom linear gradient
            drawRect(
                brush = Brush.verticalGradient(gradientColors, canvasHeight - cornerRadius, canvasHeight),
                topLeft = Offset(cornerRadius, canvasHeight - cornerRadius),
                size = Size(canvasWidth - 2 * cornerRadius, cornerRadius)
            )

            // Left linear gradient
            drawRect(
                brush = Brush.horizontalGradient(gradientColors.reversed(), 0f, cornerRadius),
                topLeft = Offset(0f, cornerRadius),
                size = Size(cornerRadius, canvasHeight - 2 * cornerRadius)
            )

            // Right linear gradient
            drawRect(
                brush = Brush.horizontalGradient(gradientColors, canvasWidth - cornerRadius, canvasWidth),
                topLeft = Offset(canvasWidth - cornerRadius, cornerRadius),
                size = Size(cornerRadius, canvasHeight - 2 * cornerRadius)
            )

            // Middle rectangle
            drawRect(
                color = color,
                topLeft = Offset(cornerRadius, cornerRadius),
                size = Size(canvasWidth - 2 * cornerRadius, canvasHeight - 2 * cornerRadius)
            )
        }
    }
}

/**
 * Preview for the [RadialGradientRectangle] component.
 */
@Preview(showBackground = true)
@Composable
fun RadialGradientRectanglePreview() {
    BralarioTheme {
        // Because cornerRadius is in pixels, 24 takes a smaller share of the 100×50 dp box as
        // screen density rises.
        RadialGradientRectangle(
            color = Color.Blue,
            width = 100.dp,
            height = 50.dp,
            cornerRadius = 24f
        )
    }
}
