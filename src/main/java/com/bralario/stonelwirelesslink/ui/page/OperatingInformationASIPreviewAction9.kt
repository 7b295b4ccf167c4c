/*
 * Singleton no-argument callback whose invoke performs no action at all.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction9 : () -> Unit {
    override fun invoke() {}
}
