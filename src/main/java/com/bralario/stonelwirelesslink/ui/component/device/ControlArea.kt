/*
 * Draws caller-supplied composable content inside a full-width box with a 4 dp rounded gray border
 * and 16 dp inner padding, and previews it in the app theme.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

@Composable
fun ControlArea(
    content: @Composable () -> Unit
) {
    // Border comes before padding in the modifier chain, so the 16 dp padding lies inside the
    // border; swapping them would draw the border inside the padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(4.dp, Gray1, shape = RoundedCornerShape(8.dp))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Content sits at the top-start corner; several children emitted here overlap, since Box
        // stacks them.
        content()
    }
}

@Preview
@Composable
fun ControlAreaPreview() {
    BralarioTheme {
        ControlArea {
            // This 16 dp adds to the box's own padding, so the preview text sits 32 dp inside the
            // border.
            Text("This is a control area", modifier = Modifier.padding(16.dp))
        }
    }
}
