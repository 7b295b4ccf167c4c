/*
 * Forwards each invoke to the stored no-argument callback passed into the constructor.
 */
package com.bralario.stonelwirelesslink.ui.page

internal class OperatingInformationForceOutTwoAction(
    private val onForceOutTwoClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForceOutTwoClicked.invoke()
    }
}
