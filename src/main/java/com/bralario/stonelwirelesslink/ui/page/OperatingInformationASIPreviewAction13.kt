/*
 * No-argument callback object; each invoke returns immediately without any effect.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction13 : () -> Unit {
    override fun invoke() {}
}
