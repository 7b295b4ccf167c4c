/*
 * Singleton no-argument function object; calling it has no effect at all.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction10 : () -> Unit {
    override fun invoke() {}
}
