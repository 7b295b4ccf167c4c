/*
 * Packages the context and dialog states into a two-Int callback, and every call hands the title
 * and message IDs to onShowInformation.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ImportFromGoogleInformation(
    private val context: Context,
    private val dialogTitleState: MutableState<String>,
    private val dialogMessageState: MutableState<String>,
    private val showDialogState: MutableState<Boolean>
) : Function2<Int, Int, Unit> {
    override fun invoke(titleResId: Int, messageResId: Int) {
        // The state objects are held by reference, so writes made through them reach the caller's
        // dialog state.
        onShowInformation(context, dialogTitleState, dialogMessageState, showDialogState, titleResId, messageResId)
    }
}
