/*
 * Singleton Boolean callback that ignores its argument and does nothing.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction2 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
