/*
 * Singleton function object taking nothing; its invoke does nothing at all.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction18 : () -> Unit {
    override fun invoke() {}
}
