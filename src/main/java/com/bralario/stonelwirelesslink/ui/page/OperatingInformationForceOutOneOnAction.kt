/*
 * Function object delegating every invoke directly to the callback it was built with.
 */
package com.bralario.stonelwirelesslink.ui.page

internal class OperatingInformationForceOutOneOnAction(
    private val onForceOutOneOnClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForceOutOneOnClicked.invoke()
    }
}
