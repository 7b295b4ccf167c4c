/*
 * Singleton no-argument callback; every invoke simply returns with no effect.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction20 : () -> Unit {
    override fun invoke() {}
}
