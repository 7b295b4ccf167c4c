package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState

/**
 * Shows one button per address, spaced evenly across the full width.
 */
@Composable
fun AddressInputButtons(onButtonClicked: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The label shown on each button is also the value passed to onButtonClicked, so changing
        // the text changes what callers receive.
        listOf("A", "B").forEach { address ->
            Button(
                onClick = { onButtonClicked(address) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onPrimary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                )
            ) {
                Text(
                    text = address,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Shows the logo and, when the state matches a product, that product's image.
 */
@Composable
fun Footer(state: ValveState) {
    // SpaceBetween puts the logo at the start and the product image at the end. With no product
    // image, the logo stays at the start.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_logo),
            contentDescription = stringResource(id = R.string.bralario_logo),
            modifier = Modifier.height(20.dp),
        )
        // The first true check wins, so a state matching more than one check shows the earlier
        // image. If none match, the row holds only the logo.
        when {
            state.isAxiom() -> {
                Image(
                    painter = painterResource(id = R.drawable.img_axiom),
                    contentDescription = stringResource(id = R.string.stonel_axiom),
                    modifier = Modifier.height(16.dp),
                )
            }

            state.isPrism() -> {
                Image(
                    painter = painterResource(id = R.drawable.img_prism),
                    contentDescription = stringResource(id = R.string.stonel_prism),
                    modifier = Modifier.height(16.dp),
                )
            }

            state.isEclipse() -> {
                Image(
                    painter = painterResource(id = R.drawable.img_eclipse),
                    contentDescription = stringResource(id = R.string.stone_eclipse),
                    modifier = Modifier.height(16.dp),
                )
            }
        }
    }
}
