package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composable
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.data.model.ValveState

/**
 * Only modelNumber is given, so every other ValveState field keeps its default.
 */
internal val PasteWarningSample: @Composable (() -> Unit) = { PasteWarningDialog(R.string.dialog_warning_title, R.string.paste_warning_body, ValveState(modelNumber = "EV140K04"), {}, {}) }
