/*
 * Renders one device row in a list: a foreground row with the wink control, tag and model, which
 * slides left under a horizontal swipe to reveal a copy button and, when pasting is possible, a
 * paste button behind it. DeviceListItem owns one SwipeableState and hands it to both
 * HiddenButtonLayer, drawn first, and SwipeableLayer, drawn on top. The foreground moves by the
 * state's pixel offset while each hidden button moves by its own share of that offset, so both
 * layers stay in step. There are two anchors, closed (0) and open (1), with the open one either
 * one or two button widths to the left. The remaining functions are previews that rebuild the same
 * layout in fixed states.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.annotation.StringRes
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.GeneralStatus
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.ui.component.common.SquareButton
import com.bralario.stonelwirelesslink.ui.theme.Gray1
import com.bralario.stonelwirelesslink.ui.theme.Gray3
import com.bralario.stonelwirelesslink.ui.theme.BralarioIcon
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * index only chooses the alternating background. canPaste both widens the open anchor and adds the
 * paste button. Copying closes the row after invoking the callback, while pasting leaves it open.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeviceListItem(
    device: ValveState,
    index: Int,
    canPaste: Boolean,
    onWinkClicked: (device: ValveState) -> Unit,
    onStopWinkingClicked: (device: ValveState) -> Unit,
    onValveClicked: (device: ValveState) -> Unit,
    onCopy: (device: ValveState) -> Unit,
    onPaste: (device: ValveState) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The same size is passed to the hidden layer, so its button widths match the anchor
    // distances.
    val buttonSize = 72.dp
    // Starts closed (state 0). The anchors map swipe offsets in pixels to these two states.
    val swipeableState = rememberSwipeableState(0)
    // Anchors are in pixels, so the dp size is converted with the current density. At density 2,
    // 72dp is 144px, giving an open anchor of -288px with paste or -144px without.
    val buttonSizePixels = LocalDensity.current.run { buttonSize.toPx() }
    // Swiping left reveals the copy button, plus the paste button when pasting is possible
    val anchors = if (canPaste) {
        mapOf(0f to 0, -buttonSizePixels * 2 to 1)
    } else {
        mapOf(0f to 0, -buttonSizePixels to 1)
    }

    // IntrinsicSize.Min gives the Box the height of the content row, which the hidden buttons'
    // fillMaxHeight then match. The clip also hides the buttons while they sit beyond the right
    // edge. Even indices use Gray1, odd ones Gray3.
    Box(
        modifier = Modifier
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FractionalThreshold(0.3f) }
            )
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(4.dp))
            .background(if (index % 2 == 0) Gray1 else Gray3)
    ) {
        // Drawn first, so the foreground row covers it while the item is closed.
        HiddenButtonLayer(
            canPaste = canPaste,
            buttonSize = buttonSize,
            swipeableState = swipeableState,
            onCopy = {
                onCopy(device)
                coroutineScope.launch { swipeableState.animateTo(0) }
            },
            onPaste = { onPaste(device) }
        )
        // Drawn last, on top. Moving it by the swipe offset uncovers the buttons beneath.
        SwipeableLayer(
            device = device,
            swipeableState = swipeableState,
            onValveClicked = onValveClicked,
            onWinkClicked = onWinkClicked,
            onStopWinkingClicked = onStopWinkingClicked
        )
    }
}

/**
 * Sits at the right edge of the parent Box and is one or two buttons wide. Each button's x
 * position is its displacement minus a pixel amount taken from the swipe offset. At offset 0 it
 * starts past the layer's right edge and is clipped away, and it reaches its resting place when
 * the row is fully open.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BoxScope.HiddenButtonLayer(
    canPaste: Boolean,
    buttonSize: Dp,
    swipeableState: SwipeableState<Int>,
    onCopy: () -> Unit,
    onPaste: () -> Unit
) {
    // overflow goes negative when the drag is pulled further left than the open anchor. The layer
    // then fills with the primary colour so no gap shows behind the buttons.
    val buttonLayerBackgroundColor =
        if (swipeableState.overflow.value < 0) MaterialTheme.colorScheme.primary else Color.Transparent
    val buttonLayerWidth = if (canPaste) 2 * buttonSize else buttonSize
    // The offset is zero or negative while swiping left, so negating it gives how far, in pixels,
    // the row has opened.
    val buttonLayerPositionOffset = swipeableState.offset.value.times(-1)
    // With paste, copy moves at half the swipe rate. At 72dp and density 2, fully open is -288px:
    // paste gets 288px = 144dp and lands at 144 - 144 = 0dp, while copy gets 144px = 72dp and
    // lands at 144 - 72 = 72dp, filling the right half. Without paste, copy gets the full 144px =
    // 72dp and lands at 72 - 72 = 0dp.
    val copyButtonOffset =
        if (canPaste) swipeableState.offset.value.div(2).times(-1) else
            swipeableState.offset.value.times(-1)

    Box(
        modifier = Modifier
            .width(buttonLayerWidth)
            .align(Alignment.CenterEnd)
            .background(buttonLayerBackgroundColor)
    ) {
        // Paste is composed before copy, so where the two overlap mid-swipe, copy is drawn over
        // it.
        if (canPaste) {
            DeviceLayoutHiddenButton(
                textContent = R.string.device_config_paste,
                bgColor = MaterialTheme.colorScheme.secondary,
                displacement = buttonSize * 2,
                offset = buttonLayerPositionOffset,
                buttonSize = buttonSize,
                onClick = onPaste
            )
        }
        DeviceLayoutHiddenButton(
            textContent = R.string.device_config_copy,
            bgColor = MaterialTheme.colorScheme.primary,
            displacement = buttonLayerWidth,
            offset = copyButtonOffset,
            buttonSize = buttonSize,
            onClick = onCopy
        )
    }
}

/**
 * offset is in pixels and displacement in dp. The row is shifted right by displacement minus the
 * offset converted to dp. The row is two buttons wide: the labelled box plus a spacer of the same
 * colour, so dragging beyond the anchor still shows that colour to its right. The whole row,
 * spacer included, takes the click.
 */
@Composable
fun DeviceLayoutHiddenButton(
    @StringRes textContent: Int, bgColor: Color,
    displacement: Dp, offset: Float,
    buttonSize: Dp, onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .offset(x = displacement - LocalDensity.current.run { offset.toDp() })
            .background(bgColor)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(buttonSize),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(textContent),
                color = Gray3,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .width(buttonSize)
                .background(bgColor)
        )
    }
}

/**
 * The content row follows the swipe offset, rounded to whole pixels. Tapping it opens the valve
 * only while the device is in range.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun SwipeableLayer(
    device: ValveState,
    swipeableState: SwipeableState<Int>,
    onValveClicked: (device: ValveState) -> Unit,
    onWinkClicked: (device: ValveState) -> Unit,
    onStopWinkingClicked: (device: ValveState) -> Unit
) {
    // The overlay further down carries no swipe offset, so it stays in place over the item while
    // the content row under it moves.
    Box {
        Row(
            modifier = Modifier
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .clickable {
                    if (!device.isOutOfRange) {
                        onValveClicked(device)
                    }
                }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Comparing with true makes a null generalStatus count as not winking.
            if (device.generalStatus?.isWinking == true) {
                // The transition is remembered only inside this branch, so it leaves composition
                // and stops pulsing once winking ends.
                val infiniteTransition = rememberInfiniteTransition(label = "Pulsing Glow")
                // One 250ms linear pass from white to Gray3, then reversed, gives a 500ms pulse.
                val color by infiniteTransition.animateColor(
                    initialValue = Color.White,
                    targetValue = Gray3,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 250, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "Pulsing Glow"
                )

                SquareButton(
                    text = stringResource(
                        id = R.string.device_list_item_stop_winking
                    ),
                    fontSize = 12.sp,
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = color,
                        contentColor = Color.Black
                    ),
                    onClick = { onStopWinkingClicked(device) }
                )
            } else {
                // Being out of range changes only the label; the button still calls onWinkClicked.
                SquareButton(
                    text = stringResource(
                        id = if (device.isOutOfRange) {
                            R.string.out_of_range
                        } else {
                            R.string.device_list_item_wink
                        }
                    ),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = Color.White,
                        contentColor = Color.Black
                    ),
                    onClick = { onWinkClicked(device) }
                )
            }
            // weight(1f) gives the text column all the width left after the button and arrow,
            // which pushes the arrow to the end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.device_list_item_tag_label),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    // A null tag falls back to the unknown-device string; the model number below
                    // does the same.
                    Text(
                        text = device.tag ?: stringResource(R.string.device_unknown),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.device_list_item_model_label),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    Text(
                        text = device.modelNumber ?: stringResource(R.string.device_unknown),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The arrow appears under the same condition the row's click handler checks before
            // opening the valve.
            if (!device.isOutOfRange) {
                BralarioIcon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = "Expandable",
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
        // Dimmed overlay that swallows drags and taps while the device is in use elsewhere
        if (!device.isConnectable && !device.isConnected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    // Each detector suspends for good, so each gets its own pointerInput.
                    .pointerInput(Unit) { detectDragGestures { _, _ -> } }
                    .pointerInput(Unit) { detectTapGestures { } }
                    .background(Color(0x44000000))
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.wireless_link_in_use),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Connectable and connected but out of range, so it shows the out-of-range label with no arrow and
 * no overlay, on the even-index Gray1 background.
 */
@Preview(showBackground = false)
@Composable
fun DeviceListItemDefaultPreview() {
    val device = ValveState(
        isConnectable = true,
        isConnected = true,
        isOutOfRange = true,
        deviceRSSI = 0,
        tag = "A578127",
        modelNumber = "AN97W2NC02RA"
    )

    BralarioTheme {
        DeviceListItem(
            device = device,
            index = 0,
            canPaste = false,
            onWinkClicked = {},
            onStopWinkingClicked = {},
            onValveClicked = {},
            onCopy = {},
            onPaste = {}
        )
    }
}

/**
 * Index 1 is odd, so the row uses the Gray3 background. Fields not passed to ValveState take its
 * defaults.
 */
@Preview(showBackground = false)
@Composable
fun DeviceListItemWinkingPreview() {
    val generalStatus = GeneralStatus(null, false, false, true, false, false, false, false)
    val device1Winking = ValveState(
        deviceRSSI = 0,
        tag = "A578127",
        modelNumber = "AN97W2NC02RA",
        generalStatus = generalStatus
    )

    BralarioTheme {
        DeviceListItem(
            device = device1Winking,
            index = 1,
            canPaste = false,
            onWinkClicked = {},
            onStopWinkingClicked = {},
            onValveClicked = {},
            onCopy = {},
            onPaste = {}
        )
    }
}

/**
 * Rebuilds DeviceListItem's layout inline so the swipe state can start open. The device is neither
 * connectable nor connected, so the in-use overlay also shows over the row.
 */
@OptIn(ExperimentalMaterialApi::class)
@Preview(showBackground = false)
@Composable
fun DeviceListItemSwipedCopiedPreview() {
    val device = ValveState(
        isConnectable = false,
        isConnected = false,
        deviceRSSI = 0,
        tag = "A578127",
        modelNumber = "AN97W2NC02RA"
    )
    val index = 0

    BralarioTheme {
        // onCopy only ever sets this to true, so here the two-button anchors and the paste button
        // always apply.
        var isCopied by remember { mutableStateOf(true) }
        val onCopy: () -> Unit = { isCopied = true }
        val onPaste: () -> Unit = {}
        val buttonSize = 72.dp
        // Initial state 1 places the row at the open anchor once swipeable supplies the anchors.
        val swipeableState = rememberSwipeableState(1)
        val buttonSizePixels = LocalDensity.current.run { buttonSize.toPx() }
        val anchors = if (isCopied) {
            mapOf(0f to 0, -buttonSizePixels * 2 to 1)
        } else {
            mapOf(0f to 0, -buttonSizePixels to 1)
        }

        Box(
            modifier = Modifier
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) }
                )
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(4.dp))
                .background(if (index % 2 == 0) Gray1 else Gray3)
        ) {
            // Unlike DeviceListItem, onCopy here does not animate the row closed.
            HiddenButtonLayer(
                canPaste = isCopied,
                buttonSize = buttonSize,
                swipeableState = swipeableState,
                onCopy = onCopy,
                onPaste = onPaste
            )
            SwipeableLayer(
                device = device,
                swipeableState = swipeableState,
                onValveClicked = {},
                onWinkClicked = {},
                onStopWinkingClicked = {}
            )
        }
    }
}

/**
 * Shows the hidden layer alone in the open state. With no content row to size against, a fixed
 * 78dp height gives the buttons' fillMaxHeight something to fill.
 */
@OptIn(ExperimentalMaterialApi::class)
@Preview(showBackground = false)
@Composable
fun HiddenButtonLayerPreview() {
    var isCopied by remember { mutableStateOf(true) }
    val onCopy: () -> Unit = { isCopied = true }
    val onPaste: () -> Unit = {}
    val buttonSize = 72.dp
    val buttonSizePixels = LocalDensity.current.run { buttonSize.toPx() }
    val swipeableState = rememberSwipeableState(1)
    // Same anchor choice as DeviceListItem. isCopied stays true, so the open anchor is two button
    // widths to the left.
    val anchors = if (isCopied) {
        mapOf(0f to 0, -buttonSizePixels * 2 to 1)
    } else {
        mapOf(0f to 0, -buttonSizePixels to 1)
    }

    BralarioTheme {
        Box(
            modifier = Modifier
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) }
                )
                .height(78.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Gray1)
        ) {
            HiddenButtonLayer(
                canPaste = isCopied,
                buttonSize = buttonSize,
                swipeableState = swipeableState,
                onCopy = onCopy,
                onPaste = onPaste
            )
        }
    }
}
