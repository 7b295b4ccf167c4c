/*
 * Draws the app's centered top bar in a mode picked by a BralarioAppBarType value, with previews
 * of four modes. The mode sets three things on its own: whether the title slot shows a logo image
 * or a text string, which icon and callback the left button uses, and whether the right button
 * shows a forward arrow. In each button, the click handler and the icon come from separate when
 * blocks, so changing a mode means editing both in step. All callbacks are optional, and a null
 * one turns its click into a no-op.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.ui.theme.BralarioIcon
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

/**
 * The logo and title resources default to the app's own, so callers can pass only appBarType;
 * logoRes is read just in Logo mode and titleRes in every other mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BralarioAppBar(
    appBarType: BralarioAppBarType,
    logoRes: Int = R.drawable.img_logo,
    titleRes: Int = R.string.bralario,
    onNavigateIconClicked: (() -> Unit)? = null,
    onNavigateForwardClicked: (() -> Unit)? = null,
    onNavigateBackwardClicked: (() -> Unit)? = null
){
    CenterAlignedTopAppBar(
        title = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (appBarType == BralarioAppBarType.Logo) {
                    // fillMaxSize(0.5f) asks for half of the width and height that the title slot
                    // allows.
                    Icon(
                        painter = painterResource(logoRes),
                        contentDescription = "Logo",
                        modifier = Modifier
                            .fillMaxSize(0.5f)
                    )
                } else {
                    // NavigateForward, NavigateBackward and NavigateBoth all reach this branch and
                    // show the text title at 16sp.
                    Text(text = stringResource(titleRes), fontSize = 16.sp)
                }
            }
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    when (appBarType) {
                        BralarioAppBarType.Logo -> {
                            // In Logo mode the left button acts as a menu button, so only
                            // onNavigateIconClicked fires here.
                            onNavigateIconClicked?.invoke()
                        }
                        // NavigateBoth shares the back behaviour, so it reaches
                        // onNavigateBackwardClicked just as NavigateBackward does.
                        BralarioAppBarType.NavigateBackward, BralarioAppBarType.NavigateBoth -> {
                            onNavigateBackwardClicked?.invoke()
                        }
                        else -> Unit
                    }
                }
            ) {
                // This choice of icon must match the onClick when above. In NavigateForward no
                // icon is drawn, but the IconButton still exists, and tapping it runs an onClick
                // that does nothing for that mode.
                when (appBarType) {
                    BralarioAppBarType.Logo -> {
                        BralarioIcon(imageVector = Icons.Filled.Menu,
                            "Navigation icon")
                    }
                    BralarioAppBarType.NavigateBackward, BralarioAppBarType.NavigateBoth -> {
                        BralarioIcon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                            "Backward action")
                    }
                    BralarioAppBarType.NavigateForward -> Unit
                    else -> Unit
                }
            }
        },
        actions = {
            IconButton(
                onClick = {
                    when (appBarType) {
                        // Only the two forward-capable modes forward the tap; Logo and
                        // NavigateBackward leave an empty, inert action button.
                        BralarioAppBarType.NavigateForward, BralarioAppBarType.NavigateBoth -> {
                            onNavigateForwardClicked?.invoke()
                        }
                        else -> Unit
                    }
                }
            ) {
                // Kept in step with the onClick above, so the arrow shows exactly in the modes
                // whose tap reaches onNavigateForwardClicked.
                when (appBarType) {
                    BralarioAppBarType.NavigateForward, BralarioAppBarType.NavigateBoth -> {
                        BralarioIcon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "Forward action")
                    }
                    else -> Unit
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            actionIconContentColor = MaterialTheme.colorScheme.onPrimary
        )
    )
}


/**
 * Each preview wraps the bar in BralarioTheme so that MaterialTheme.colorScheme resolves to the
 * app's colours. None passes callbacks, so their buttons do nothing.
 */
@Preview(showBackground = false)
@Composable
fun BralarioLogoAppBarPreview() {
    BralarioTheme {
        BralarioAppBar(
            appBarType = BralarioAppBarType.Logo
        )
    }
}

/**
 * Shows the text title with an empty left slot and the right arrow.
 */
@Preview(showBackground = false)
@Composable
fun BralarioForwardAppBarPreview() {
    BralarioTheme {
        BralarioAppBar(
            appBarType = BralarioAppBarType.NavigateForward
        )
    }
}

/**
 * Shows the left arrow with an empty right action slot.
 */
@Preview(showBackground = false)
@Composable
fun BralarioBackwardAppBarPreview() {
    BralarioTheme {
        BralarioAppBar(
            appBarType = BralarioAppBarType.NavigateBackward
        )
    }
}

/**
 * Shows both arrows around the text title.
 */
@Preview(showBackground = false)
@Composable
fun BralarioBothAppBarPreview() {
    BralarioTheme {
        BralarioAppBar(
            appBarType = BralarioAppBarType.NavigateBoth
        )
    }
}
