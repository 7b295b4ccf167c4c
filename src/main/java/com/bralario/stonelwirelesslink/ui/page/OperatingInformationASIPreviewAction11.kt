/*
 * Stateless singleton callback taking no arguments; invoking it does nothing.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction11 : () -> Unit {
    override fun invoke() {}
}
