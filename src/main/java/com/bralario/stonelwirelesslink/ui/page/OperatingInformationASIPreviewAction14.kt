/*
 * Singleton function object with an empty invoke and no arguments.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction14 : () -> Unit {
    override fun invoke() {}
}
