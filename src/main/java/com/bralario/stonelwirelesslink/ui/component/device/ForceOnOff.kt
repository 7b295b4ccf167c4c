/*
 * Draws a two-part segmented control. The left half reports force-off taps and the right half
 * reports force-on taps, and each half turns Orange from its own flag. The caller owns all state:
 * the control only reads isForcedOn, isForcedOff, enabled and visible, and passes taps to the two
 * callbacks. A tap changes nothing on screen until the caller updates the flags and recomposes.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.Orange

/**
 * The two flags are read independently. With isForcedOn true and isForcedOff false, only the right
 * half is Orange; with both false, both halves are White; with both true, both are Orange.
 */
@Composable
fun ForceOnOff(
    isForcedOn: Boolean,
    isForcedOff: Boolean,
    visible: Boolean,
    onForceOffClicked: () -> Unit,
    onForceOnClicked: () -> Unit,
    enabled: Boolean = true
) {

    Box {
        // Hiding works by alpha alone, so with visible false the row still takes its 120 by 36 dp
        // of layout, and while enabled its halves still respond to taps.
        Row(
            modifier = Modifier.alpha(if (visible) 100f else 0f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The background comes after clip, so its colour stays inside the rounded corners.
            // Clickable also comes after clip, so the ripple is bounded by the same shape. Radii
            // 4,0,0,4 round only the outer start corners, so the pair reads as one pill.
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .height(36.dp)
                    .border(1.dp, Color.Black, RoundedCornerShape(4.dp, 0.dp, 0.dp, 4.dp))
                    .clip(RoundedCornerShape(4.dp, 0.dp, 0.dp, 4.dp))
                    .background(
                        if (enabled) {
                            // When enabled is false, both halves turn Gray1 and their clickables
                            // are disabled, so neither callback runs.
                            if (isForcedOff) Orange else Color.White
                        } else {
                            Gray1
                        }
                    )
                    .clickable(
                        interactionSource = null,
                        indication = ripple(color = Color.Black),
                        enabled = enabled,
                        onClick = onForceOffClicked
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    text = stringResource(id = R.string.force_off),
                    color = Color.Black,
                    lineHeight = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            // This half mirrors the force-off half with corners 0,4,4,0, and its colour and tap
            // come from isForcedOn and onForceOnClicked.
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .height(36.dp)
                    .border(1.dp, Color.Black, RoundedCornerShape(0.dp, 4.dp, 4.dp, 0.dp))
                    .clip(RoundedCornerShape(0.dp, 4.dp, 4.dp, 0.dp))
                    .background(
                        if (enabled) {
                            // Only isForcedOn decides this half's colour, so the two halves are
                            // not kept mutually exclusive here.
                            if (isForcedOn) Orange else Color.White
                        } else {
                            Gray1
                        }
                    )
                    .clickable(
                        interactionSource = null,
                        indication = ripple(color = Color.Black),
                        enabled = enabled,
                        onClick = onForceOnClicked
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    text = stringResource(id = R.string.force_on),
                    color = Color.Black,
                    lineHeight = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ForceOnOffPreview() {
    BralarioTheme {

    }
}
