/*
 * Stateless no-argument function object; invoking it has no effect whatsoever.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction6 : () -> Unit {
    override fun invoke() {}
}
