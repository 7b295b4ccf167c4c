/*
 * Stateless singleton callback with no arguments and an empty invoke.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationDeviceNetPreviewAction10 : () -> Unit {
    override fun invoke() {}
}
