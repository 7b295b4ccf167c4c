/*
 * Singleton no-argument function whose body is empty, so calls do nothing.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction12 : () -> Unit {
    override fun invoke() {}
}
