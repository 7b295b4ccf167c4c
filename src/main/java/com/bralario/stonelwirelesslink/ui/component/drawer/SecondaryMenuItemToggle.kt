/*
 * Draws one drawer menu row: a full-width bordered strip with a sortable item's localized title on
 * the left and a switch on the right. The caller supplies the checked state and is told of each
 * toggle through a callback without arguments.
 */
package com.bralario.stonelwirelesslink.ui.component.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * The switch shows the caller's checked value, so it changes on screen only when the caller
 * recomposes with a new value. The callback carries no new state, so the caller must work it out
 * itself.
 */
@Composable
fun SecondaryMenuItemToggle(
    menuItem: SecondaryMenuItemData.Sortable,
    checked: Boolean,
    onCheckedChanged: () -> Unit
) {
    val isChecked = remember { mutableStateOf(checked) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.onSecondary)
            .background(color = Gray1)
    ) {
        // SpaceBetween pins the title to the start edge and the switch to the end edge, each 24dp
        // in from the row's sides.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 16dp vertical padding on the text, not a fixed height, sets the row's height.
            // The switch is centred within it.
            Text(
                text = stringResource(id = menuItem.titleTextRes),
                color = Color.Black,
                modifier = Modifier
                    .padding(vertical = 16.dp, horizontal = 0.dp),
                fontSize = 16.sp
            )
            Switch(
                checked = checked,
                onCheckedChange = { isToggled ->
                    isChecked.value = isToggled
                    onCheckedChanged()
                },
            )
        }
    }
}

/**
 * Shows the row in its on state, using BySignal as a sample item.
 */
@Preview(showSystemUi = false, showBackground = true)
@Composable
fun SecondaryMenuItemToggleCheckedPreview() {
    // The theme wrapper supplies the colour scheme that the row's border reads.
    BralarioTheme {
        SecondaryMenuItemToggle(
            menuItem = SecondaryMenuItemData.Sortable.BySignal,
            checked = true,
            onCheckedChanged = {}
        )
    }
}

/**
 * Shows the same row in its off state, for side-by-side comparison.
 */
@Preview(showSystemUi = false, showBackground = true)
@Composable
fun SecondaryMenuItemToggleUncheckedPreview() {
    BralarioTheme {
        SecondaryMenuItemToggle(
            menuItem = SecondaryMenuItemData.Sortable.BySignal,
            checked = false,
            onCheckedChanged = {}
        )
    }
}
