/*
 * Singleton no-argument function object; invoking it does nothing and returns.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationDeviceNetPreviewAction1 : () -> Unit {
    override fun invoke() {}
}
