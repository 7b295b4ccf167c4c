/*
 * Function object that forwards each invoke to the callback given at construction.
 */
package com.bralario.stonelwirelesslink.ui.page

internal class OperatingInformationForceOutOneAction(
    private val onForceOutOneClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForceOutOneClicked.invoke()
    }
}
