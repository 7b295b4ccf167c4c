/*
 * No-argument singleton callback; calls return at once with no effect.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction17 : () -> Unit {
    override fun invoke() {}
}
