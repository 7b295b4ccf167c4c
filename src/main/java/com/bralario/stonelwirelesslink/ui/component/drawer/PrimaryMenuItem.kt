/*
 * Draws one top-level row of a navigation drawer menu from a PrimaryMenuItemData: a title on the
 * left and, on the right, an optional info button and an optional arrow. The item's expanded,
 * expandable and information flags decide the colors and which icons appear. Taps on the row go to
 * onClick, and the info button passes two string resource ids to onShowInformation. The composable
 * keeps no state of its own, so the caller must change isExpanded and recompose before the look
 * changes. Four previews show the flag combinations inside BralarioTheme.
 */
package com.bralario.stonelwirelesslink.ui.component.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.drawer.PrimaryMenuItemData
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.BralarioIcon

@Composable
fun PrimaryMenuItem(
    menuItem: PrimaryMenuItemData,
    onClick: () -> Unit,
    onShowInformation: (Int, Int) -> Unit
) {
    // Expanded items switch to the secondary color pair. textColor is reused for the title and
    // both icon tints, so they stay readable on either background.
    val (backgroundColor, textColor) = if (menuItem.isExpanded) {
        MaterialTheme.colorScheme.secondary to MaterialTheme.colorScheme.onSecondary
    } else {
        MaterialTheme.colorScheme.primary to MaterialTheme.colorScheme.onPrimary
    }

    // Modifier order matters here. Because border comes before background, the border is drawn
    // over the fill and stays visible. Because padding comes after clickable, the tap area covers
    // the whole row, including the side padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.onSecondary)
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(start = 16.dp, end = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The vertical padding sits on the title rather than on the row. The title therefore sets
        // the row height, and the icons are centered against it.
        Text(
            text = stringResource(menuItem.titleTextRes),
            modifier = Modifier.padding(vertical = 16.dp),
            color = textColor,
            fontSize = 16.sp
        )

        // SpaceBetween on the outer row pushes this group to the end, so the info button sits to
        // the left of the arrow.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The tap is ignored unless both resource ids are non-null. For example,
            // hasInformation = true with only informationTitleRes set still shows the icon, but
            // tapping it never calls onShowInformation.
            if (menuItem.hasInformation && menuItem.isExpanded) {
                IconButton(
                    onClick = {
                        if (menuItem.informationTitleRes != null && menuItem.informationMessageRes != null) {
                            onShowInformation(
                                menuItem.informationTitleRes!!,
                                menuItem.informationMessageRes!!
                            )
                        }
                    }
                ) {
                    BralarioIcon(
                        painter = painterResource(R.drawable.ic_more_info),
                        contentDescription = "More Information",
                        modifier = Modifier
                            .padding(horizontal = 12.dp)
                            .size(18.dp),
                        tint = textColor
                    )
                }
            }
            // The arrow turns 90 degrees clockwise when expanded, so in left-to-right layouts it
            // points down instead of right.
            if (menuItem.isExpandable) {
                BralarioIcon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = "Expandable",
                    modifier = Modifier.rotate(if (menuItem.isExpanded) 90f else 0f),
                    tint = textColor
                )
            }
        }
    }
}

/**
 * Every preview uses the same sort title and no-op callbacks, so taps in a preview do nothing.
 */
@Preview(name = "Non Expandable")
@Composable
fun PrimaryMenuItemNonExpandablePreview() {
    BralarioTheme {
        PrimaryMenuItem(
            PrimaryMenuItemData(
                R.string.menu_item_sort,
                isExpandable = false,
                isExpanded = false,
            ),
            onClick = { },
            onShowInformation = { _, _ -> }
        )
    }
}

@Preview(name = "Expandable")
@Composable
fun PrimaryMenuItemExpandablePreview() {
    BralarioTheme {
        PrimaryMenuItem(
            PrimaryMenuItemData(
                R.string.menu_item_sort,
                isExpandable = true,
                isExpanded = false,
            ),
            onClick = { },
            onShowInformation = { _, _ -> }
        )
    }
}

@Preview(name = "Expandable Expanded")
@Composable
fun PrimaryMenuItemExpandedPreview() {
    BralarioTheme {
        PrimaryMenuItem(
            PrimaryMenuItemData(
                R.string.menu_item_sort,
                isExpandable = true,
                isExpanded = true,
            ),
            onClick = { },
            onShowInformation = { _, _ -> }
        )
    }
}

/**
 * This is the only preview that sets hasInformation and both ids, so it is the only one that draws
 * the info button.
 */
@Preview(name = "Expandable Expanded with Info")
@Composable
fun PrimaryMenuItemExpandedInfoPreview() {
    BralarioTheme {
        PrimaryMenuItem(
            PrimaryMenuItemData(
                R.string.menu_item_sort,
                isExpandable = true,
                isExpanded = true,
                hasInformation = true,
                informationTitleRes = R.string.information_title_sorting,
                informationMessageRes = R.string.information_message_sorting
            ),
            onClick = { },
            onShowInformation = { _, _ -> }
        )
    }
}
