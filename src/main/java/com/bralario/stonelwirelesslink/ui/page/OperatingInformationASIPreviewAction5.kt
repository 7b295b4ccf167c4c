/*
 * Singleton Int callback whose invoke ignores the number and does nothing.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction5 : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
