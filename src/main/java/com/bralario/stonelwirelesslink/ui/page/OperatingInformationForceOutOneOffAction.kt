/*
 * Wraps the constructor's callback so each invoke calls it exactly once.
 */
package com.bralario.stonelwirelesslink.ui.page

internal class OperatingInformationForceOutOneOffAction(
    private val onForceOutOneOffClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForceOutOneOffClicked.invoke()
    }
}
