/*
 * Draws one filter entry of a drawer menu: a title with an on/off switch, and under it an input
 * picked by the kind of Filterable item. The kinds are a distance slider, a free-text field, a
 * whole-number field, or no input at all. SecondaryMenuItemFilter keeps a local copy of the switch
 * state and hands it to the text and number fields. Those fields enable themselves from that
 * state, take focus when it turns on, and clear themselves and report an empty value when it turns
 * off. The fields report to the caller only on the keyboard's Done action, while the slider
 * reports on every move.
 */
package com.bralario.stonelwirelesslink.ui.component.drawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.drawer.SecondaryMenuItemData.Filterable
import com.bralario.stonelwirelesslink.ui.theme.BralarioIcon
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import com.bralario.stonelwirelesslink.ui.theme.Black
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.Gray2
import com.bralario.stonelwirelesslink.ui.theme.Gray3
import com.bralario.stonelwirelesslink.ui.theme.LightGreen
import com.bralario.stonelwirelesslink.ui.theme.bralarioTextStyle

/**
 * The Switch draws the caller's checked value, so it only shows a new position once the caller
 * passes the changed value back after onCheckedChanged. Only the value callback that matches the
 * menu item's kind is used; the others may stay null.
 */
@Composable
fun SecondaryMenuItemFilter(
    menuItem: Filterable,
    checked: Boolean,
    focusManager: FocusManager,
    onCheckedChanged: (Boolean) -> Unit,
    onSliderValueChanged: ((Float) -> Unit)? = null,
    onNumberValueChanged: ((Int) -> Unit)? = null,
    onTextValueChanged: ((String) -> Unit)? = null,
) {
    // Seeded again from checked whenever the caller changes it, and between changes through this
    // Switch's callback; it is what enables and clears the input fields below.
    var switchCheckedState by remember(checked) { mutableStateOf(checked) }
    // The outer column gives every filter entry the same background, border and padding, with the
    // title row first and the optional input below it.
    Column(
        modifier = Modifier
            .background(Gray1)
            .border(1.dp, MaterialTheme.colorScheme.onSecondary)
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Gray1),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween puts the title at the start edge and the switch at the end edge,
            // however long the title text is.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Filter switch
                Text(
                    text = stringResource(id = menuItem.titleTextRes),
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            end = 0.dp,
                            top = 0.dp,
                            bottom = 0.dp
                        ),
                    color = Black,
                    fontSize = 16.sp
                )
                // The local state is set before the caller is told, so the fields below see the
                // new state in the same update. When the switch turns off, focus is cleared from
                // the field that is about to be disabled.
                Switch(
                    checked = checked,
                    onCheckedChange = {
                        switchCheckedState = it
                        if (!switchCheckedState) focusManager.clearFocus()
                        onCheckedChanged(it)
                    },
                )
            }
        }
        // Distance filter slider
        if (menuItem is Filterable.ByDistance) {
            // The slider gets no switch state, so it stays usable and keeps reporting whether the
            // switch is on or off.
            DistanceSlider(onSliderValueChanged)
        } // Tags filter input field
        else if (menuItem == Filterable.ByTag) {
            // No iconRes is passed, so the text field is shown without a leading icon.
            TextFilter(
                switchCheckedState,
                menuItem.inputTextHintRes,
                focusManager = focusManager,
                onTextValueChanged = onTextValueChanged
            )
        } // Cycles filter input field
        else if (menuItem == Filterable.ByCycles) {
            // As with the text field, no iconRes is passed, so no icon is shown.
            NumberFilter(
                switchCheckedState,
                menuItem.inputTextHintRes,
                focusManager = focusManager,
                onNumberValueChanged = onNumberValueChanged
            )
        } // Error filter has no input
        else if (menuItem == Filterable.ByError) {
        } else {
        }
    }
}

/**
 * A single-line text input that is enabled only while switchCheckedState is true. It reports the
 * typed text through onTextValueChanged on Done, and reports an empty string whenever the switch
 * is off.
 */
@Composable
private fun TextFilter(
    switchCheckedState: Boolean,
    @StringRes hintRes: Int? = null,
    @DrawableRes iconRes: Int? = null,
    focusManager: FocusManager,
    onTextValueChanged: ((String) -> Unit)? = null
) {
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        // The typed text lives only here and is never seeded from the caller, so the caller's copy
        // changes only through the Done action or the switch-off reset.
        var textFieldFilterValue by remember { mutableStateOf("") }
        val focusRequester = remember { FocusRequester() }
        // Keyed on the switch state, this runs on first composition and again on every change. An
        // entry that first appears switched off therefore reports "" once right away, and turning
        // the switch on moves focus into the field.
        LaunchedEffect(switchCheckedState) {
            if (switchCheckedState) focusRequester.requestFocus()
            else {
                textFieldFilterValue = ""
                onTextValueChanged?.invoke(textFieldFilterValue)
            }
        }
        // The icon is drawn only when a drawable id is given.
        iconRes?.let {
            BralarioIcon(
                painterResource(id = it), "More Information",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp)
            )
        }
        // Each keystroke only updates the local value, so there is no per-character callback to
        // the caller.
        BasicTextField(
            value = textFieldFilterValue,
            onValueChange = { textFieldFilterValue = it },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(12.dp),
            enabled = switchCheckedState,
            textStyle = bralarioTextStyle,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                onTextValueChanged?.invoke(textFieldFilterValue)
                focusManager.clearFocus()
            }),
            decorationBox = { innerTextField ->
                if (textFieldFilterValue.isEmpty()) {
                    // The hint shows only while the field is empty. With a null hintRes an empty
                    // text is drawn instead.
                    val hintString = hintRes?.let { stringResource(it) } ?: ""
                    Text(text = hintString, color = Gray2)
                }
                innerTextField()
            })
    }
}

/**
 * Works like TextFilter but for whole numbers: it reports an Int on Done and on switch-off, and
 * shows a fixed symbol before the field.
 */
@Composable
private fun NumberFilter(
    switchCheckedState: Boolean,
    @StringRes hintRes: Int? = null,
    @DrawableRes iconRes: Int? = null,
    focusManager: FocusManager,
    onNumberValueChanged: ((Int) -> Unit)? = null
) {
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        var textFieldFilterValue by remember { mutableStateOf("") }
        val focusRequester = remember { FocusRequester() }
        LaunchedEffect(switchCheckedState) {
            if (switchCheckedState) focusRequester.requestFocus()
            else {
                textFieldFilterValue = ""
                // The value was just cleared, so toIntOrNull on "" gives null and the caller
                // receives 0. This also happens once at first composition when the switch starts
                // off.
                onNumberValueChanged?.invoke(textFieldFilterValue.toIntOrNull() ?: 0)
            }
        }
        iconRes?.let {
            BralarioIcon(
                painterResource(id = it), "More Information",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp)
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed symbol at 24 sp drawn left of the input, spaced 16 dp from it.
            Text(text = "\u2265", fontSize = 24.sp)
            // Only '.', '-' and ',' are removed, so "1,5" becomes "15" and "-3" becomes "3". Other
            // characters are kept. On Done, text such as "12a", or a number beyond Int range such
            // as "3000000000", fails toIntOrNull and is reported as 0.
            BasicTextField(
                value = textFieldFilterValue,
                onValueChange = {
                    textFieldFilterValue =
                        it.replace(".", "").replace("-", "").replace(",", "")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(12.dp),
                enabled = switchCheckedState,
                textStyle = bralarioTextStyle,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    onNumberValueChanged?.invoke(textFieldFilterValue.toIntOrNull() ?: 0)
                    focusManager.clearFocus()
                }),
                decorationBox = { innerTextField ->
                    if (textFieldFilterValue.isEmpty()) {
                        val hintString = hintRes?.let { stringResource(it) } ?: ""
                        Text(text = hintString, color = Gray2)
                    }
                    innerTextField()
                })
        }
    }
}

/**
 * A slider that runs from 70 to 90 and reports the negated position on every drag step; for
 * example, position 75 is sent as -75.
 */
@Composable
private fun DistanceSlider(onSliderValueChanged: ((Float) -> Unit)?) {
    Column {
        // The position starts at 90, the right end. That start value is never reported until the
        // user drags, and it is not seeded from the caller, so the caller's last value and this
        // slider can differ after recomposition from scratch.
        var sliderPosition by remember { mutableFloatStateOf(90f) }
        Slider(
            value = sliderPosition, onValueChange = {
                sliderPosition = it
                onSliderValueChanged?.invoke(-1 * it)
            },
            modifier = Modifier.fillMaxWidth(),
            valueRange = 70f..90f,
            colors = SliderDefaults.colors().copy(
                activeTrackColor = LightGreen, inactiveTrackColor = Gray3
            )
        )
        // The two labels sit under the slider's ends: the near label at the start edge under 70
        // and the far label at the end edge under 90.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(id = R.string.secondary_menu_near), color = Black)
            Text(text = stringResource(id = R.string.secondary_menu_far), color = Black)
        }
    }
}

// region Previews

@Preview
@Suppress("unused")
@Composable
fun SecondaryMenuItemFilterByDistancePreview() {
    // Shows the distance variant switched on, with no-op callbacks and the focus manager of the
    // preview's composition.
    BralarioTheme {
        SecondaryMenuItemFilter(
            menuItem = Filterable.ByDistance,
            checked = true,
            focusManager = LocalFocusManager.current,
            onCheckedChanged = {},
            onSliderValueChanged = {}
        )
    }
}

@Preview
@Suppress("unused")
@Composable
fun SecondaryMenuItemFilterByTagPreview() {
    // Shows the tag variant switched on. On first composition its field requests focus.
    BralarioTheme {
        SecondaryMenuItemFilter(
            menuItem = Filterable.ByTag,
            checked = true,
            focusManager = LocalFocusManager.current,
            onCheckedChanged = {},
            onTextValueChanged = {}
        )
    }
}

@Preview
@Suppress("unused")
@Composable
fun SecondaryMenuItemFilterByCyclesPreview() {
    // Shows the cycles variant switched on. Its number field is enabled and empty, so the hint is
    // drawn.
    BralarioTheme {
        SecondaryMenuItemFilter(
            menuItem = Filterable.ByCycles,
            checked = true,
            focusManager = LocalFocusManager.current,
            onCheckedChanged = {},
            onNumberValueChanged = { }
        )
    }
}

// endregion
