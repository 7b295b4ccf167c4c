/*
 * Adapts onShowInformation to a two-Int function type: each call passes the title and message
 * resource IDs, along with the held context and the three dialog states, straight through to it.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import android.content.Context
import androidx.compose.runtime.MutableState

/** Show information for the selected action. */
internal class ShowInformationHandler(
    private val context: Context,
    private val dialogTitle: MutableState<String>,
    private val dialogMessage: MutableState<String>,
    private val showDialog: MutableState<Boolean>
) : (Int, Int) -> Unit {
    override fun invoke(titleResId: Int, messageResId: Int) {
        onShowInformation(context, dialogTitle, dialogMessage, showDialog, titleResId, messageResId)
    }
}
