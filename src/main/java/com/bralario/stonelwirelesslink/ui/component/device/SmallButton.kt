/*
 * Draws a compact rounded button labeled from a string resource, plus a preview of it. A Box takes
 * the click and paints the background around a Column that centers one bold black label. The
 * caller supplies the label id and onClick, and enabled picks only the background color, White or
 * Gray1. The height follows the parent, since both Box and Column fill the maximum height.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

@Composable
fun SmallButton(@StringRes label: Int, onClick: () -> Unit, enabled: Boolean = true) {
    // Modifiers apply in order: clickable comes before clip, so the ripple is not cut to the 8dp
    // corners, and background comes before padding, so the fill also covers the 14dp side padding.
    // A null interactionSource leaves the ripple to create its own.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = null,
                indication = ripple(
                    color = Color.Black
                ),
                onClick = onClick,
            )
            .clip(RoundedCornerShape(8.dp))
            .background(if (enabled) Color.White else Gray1)
            .padding(horizontal = 14.dp)
            .fillMaxHeight()
    ) {
        Column(
            modifier=Modifier.fillMaxHeight(),
            verticalArrangement=Arrangement.Center,
            horizontalAlignment=Alignment.CenterHorizontally,
        ) {
            // lineHeight equals fontSize (12sp), so a label that wraps to two lines stays tight
            // inside the button.
            Text(
                text = stringResource(label),
                color= Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign= TextAlign.Center,
                lineHeight=12.sp
            )
        }
    }
}

@Preview
@Composable
fun SmallButtonPreview() {
    BralarioTheme {
        Box(modifier = Modifier.fillMaxSize().padding(12.dp)) {
            SmallButton(R.string.reset_node, { }, enabled=true)
        }
    }
}
