package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.OutputStatus
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.ui.theme.Radius
import com.bralario.stonelwirelesslink.ui.theme.BralarioTextStyleType
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.bralarioTextStyle

/**
 * Shared by the light and dark previews. The value is fixed and onValueChange ignores edits, so
 * the field never changes.
 */
private val AddressInputButtonsPreview: @Composable () -> Unit = {
    BasicTextField(
        value = "6616",
        onValueChange = {},
        singleLine = true,
        textStyle = bralarioTextStyle(
            type = BralarioTextStyleType.BODY_BASE,
            weight = FontWeight.Bold
        ),
        modifier = Modifier.fillMaxWidth(),
        decorationBox = { innerTextField ->
            Row(
                Modifier
                    .border(
                        width = BralarioTheme.dimensions.borderThin,
                        color = BralarioTheme.colorScheme.onSurfaceVariant,
                        shape = RoundedCornerShape(Radius.HalfFull)
                    )
                    .padding(start = 16.dp, end = 4.dp)
            ) {
                innerTextField()

                // The weighted spacer takes the leftover width, keeping the text at the start and
                // both buttons at the end.
                Spacer(Modifier.weight(1f))

                // Fixed 48 dp button size; the click does nothing in this preview.
                IconButton(
                    onClick = { },
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_minus),
                        contentDescription = null
                    )
                }

                IconButton(
                    onClick = { },
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_plus),
                        contentDescription = null
                    )
                }
            }
        }
    )
}

@Composable
fun AddressInputButtonsLightPreview() = BralarioTheme {
    AddressInputButtonsPreview()
}

/**
 * Same content as the light preview; only the theme mode differs.
 */
@Composable
fun AddressInputButtonsDarkPreview() = BralarioTheme(darkTheme = true) {
    AddressInputButtonsPreview()
}

@Composable
fun OperatingInformationDeviceNetPreview() {
    // Fixed sample state for the preview: network data size 3 and an output status of 0 with every
    // flag false.
    val state = ValveState(
        networkDataSize = 3,
        outputStatus = OutputStatus(0, false, false, false, false),
    )

    BralarioTheme {
        // IntrinsicSize.Min sizes the column to its children's minimum intrinsic height rather
        // than filling the available height.
        Column(modifier = Modifier.height(IntrinsicSize.Min), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Arguments are positional, so any change to OperatingInformationContent's parameter
            // order or count must be mirrored here; the lambdas are no-ops and the FocusRequester
            // is never requested.
            OperatingInformationContent(
                state,
                Modifier,
                {},
                "",
                null,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                true,
                FocusRequester(),
                {},
                {},
                {},
                {}
            )
        }
    }
}
