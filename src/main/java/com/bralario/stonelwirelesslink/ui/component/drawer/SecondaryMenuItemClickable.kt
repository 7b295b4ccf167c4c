/*
 * Renders a single tappable row in the navigation drawer from a SecondaryMenuItemData.Clickable.
 * Tapping the row passes the item's destination to the caller's onClick. Tapping the info button
 * passes the item's information title and message resource ids to onShowInformation. The
 * composable keeps no state of its own, so the caller decides how to navigate or show the dialog.
 * A preview function wraps the theme for the IDE.
 */
package com.bralario.stonelwirelesslink.ui.component.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.drawer.NavigationDestination
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData
import com.bralario.stonelwirelesslink.ui.theme.BralarioIcon
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.Black
import com.bralario.stonelwirelesslink.ui.theme.Gray1

/**
 * Draws one tappable drawer row: the title on the left, and an information button plus an arrow on
 * the right. The row passes its destination to onClick.
 */
@Composable
fun SecondaryMenuItemClickable(
    menuItem: SecondaryMenuItemData.Clickable,
    onClick: (NavigationDestination) -> Unit,
    onShowInformation: (titleRes: Int, messageRes: Int) -> Unit,
) {
    // Border and background come before padding, so they cover the full width. Clickable comes
    // after padding, so the 24dp bands at each side do not respond to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.onSecondary,
            )
            .background(
                color = Gray1,
            )
            .padding(
                start = 24.dp,
                end = 24.dp,
            )
            .clickable {
                // Only the destination is passed, not the whole item, so callers route by
                // destination alone.
                onClick(menuItem.destination)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp vertical padding on the title sets the row's height, since the row itself has
        // no vertical padding.
        Text(
            text = stringResource(menuItem.titleTextRes),
            modifier = Modifier
                .padding(
                    vertical = 16.dp,
                ),
            color = Black,
            fontSize = 16.sp,
        )
        // The inner row keeps the info button and arrow together, so SpaceBetween pushes them as
        // one group to the right edge.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // IconButton handles its own press, so tapping the info icon opens the information
            // callback without also firing the row's navigation.
            IconButton(
                onClick = {
                    onShowInformation(
                        menuItem.informationTitleRes,
                        menuItem.informationMessageRes
                    )
                }
            ) {
                BralarioIcon(
                    painterResource(R.drawable.ic_more_info),
                    contentDescription = "More Information",
                    modifier = Modifier
                        .padding(
                            horizontal = 12.dp,
                        ),
                    tint = Black,
                )
            }
            // The arrow has no click handler, so taps on it reach the row's clickable and
            // navigate.
            BralarioIcon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "Right Arrow",
                tint = Black,
            )
        }
    }
}


/**
 * Takes no parameters, so the preview tooling can call it directly.
 */
@Preview
@Composable
fun SecondaryMenuItemClickablePreview() {
    BralarioTheme {
    }
}
