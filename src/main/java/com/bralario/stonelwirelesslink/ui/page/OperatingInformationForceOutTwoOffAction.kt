/*
 * Wraps a constructor-supplied callback; invoking this object calls that callback once.
 */
package com.bralario.stonelwirelesslink.ui.page

internal class OperatingInformationForceOutTwoOffAction(
    private val onForceOutTwoOffClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForceOutTwoOffClicked.invoke()
    }
}
