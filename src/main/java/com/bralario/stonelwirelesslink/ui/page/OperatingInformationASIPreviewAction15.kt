/*
 * Stateless no-argument callback; invoking it performs no work and returns.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction15 : () -> Unit {
    override fun invoke() {}
}
