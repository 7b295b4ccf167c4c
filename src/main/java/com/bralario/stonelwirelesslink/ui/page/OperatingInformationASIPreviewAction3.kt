/*
 * Singleton String callback that discards the given value and does nothing.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction3 : (String) -> Unit {
    override fun invoke(value: String) {}
}
