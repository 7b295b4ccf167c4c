/*
 * Function object whose invoke simply runs the callback held from its constructor.
 */
package com.bralario.stonelwirelesslink.ui.page

internal class OperatingInformationForceOutTwoOnAction(
    private val onForceOutTwoOnClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onForceOutTwoOnClicked.invoke()
    }
}
