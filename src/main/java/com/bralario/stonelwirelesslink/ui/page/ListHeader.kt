/*
 * Shows the scanning-devices label as one full-width line of text, colored from the theme's color
 * scheme.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

// Header row above the device list
@Composable
fun ListHeader() {
    // The font size is set directly, so this label does not follow the theme's typography scale,
    // and the 8 dp vertical padding sets it apart from the rows.
    Text(
        text = stringResource(R.string.home_scanning_devices),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = 16.sp
    )
}
