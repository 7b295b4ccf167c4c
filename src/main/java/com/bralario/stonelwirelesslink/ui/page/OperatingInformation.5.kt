package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.tooling.preview.Preview
import com.bralario.stonelwirelesslink.data.model.ValveState
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

// Preview of the operating information content for an IO-Link valve.
@Preview
@Composable
fun OperatingInformationIOLinkPreview() {
    // Only numberOfReferenceSignals is set, so every other field keeps its ValveState default. The
    // value 13 is the only input that sets this preview apart from the AS-i one below.
    val previewState = ValveState(
        numberOfReferenceSignals = 13
    )
    BralarioTheme {
        // IntrinsicSize.Min sizes the Column to the smallest height its children report, rather
        // than filling the preview surface.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A new requester is built on each composition of this Column and is only handed on to
            // the content.
            val focusRequester = FocusRequester()
            // Here this is the Column's ColumnScope. Every reset and dialog callback is a no-op,
            // so actions in the preview change nothing.
            OperatingInformationContent(
                scope = this,
                state = previewState,
                onShowChange = {},
                parentTitle = "",
                index = null,
                resetLifetimeOfSeatSeal = {},
                resetLifetimeOfStemSeal = {},
                resetEvents = {},
                resetCycles = {},
                resetIQS = {},
                resetMcr = {},
                resetDiag = {},
                resetErrors = {},
                resetJobTime = {},
                forceRefreshInformation = {},
                resetOperatingTime = {},
                resetSwitchingCycles = {},
                resetMaintenanceCounter = {},
                resetTemperature = {},
                resetIoLinkError = {},
                ioLinkCallable = true,
                focusRequester = focusRequester,
                onError = {},
                onComplete = {},
                onCancel = {},
                onDismiss = {}
            )
        }

    }
}

// Preview of the operating information content for an AS-i valve.
@Preview
@Composable
fun OperatingInformationASIPreview() {
    // Apart from 1 here, all arguments match the IO-Link preview, including ioLinkCallable = true.
    val previewState = ValveState(
        numberOfReferenceSignals = 1
    )
    BralarioTheme {
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val focusRequester = FocusRequester()
            OperatingInformationContent(
                scope = this,
                state = previewState,
                onShowChange = {},
                parentTitle = "",
                index = null,
                resetLifetimeOfSeatSeal = {},
                resetLifetimeOfStemSeal = {},
                resetEvents = {},
                resetCycles = {},
                resetIQS = {},
                resetMcr = {},
                resetDiag = {},
                resetErrors = {},
                resetJobTime = {},
                forceRefreshInformation = {},
                resetOperatingTime = {},
                resetSwitchingCycles = {},
                resetMaintenanceCounter = {},
                resetTemperature = {},
                resetIoLinkError = {},
                ioLinkCallable = true,
                focusRequester = focusRequester,
                onError = {},
                onComplete = {},
                onCancel = {},
                onDismiss = {}
            )
        }

    }
}
