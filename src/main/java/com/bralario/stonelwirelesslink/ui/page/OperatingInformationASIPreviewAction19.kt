/*
 * Stateless callback with no arguments whose invoke body is empty.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction19 : () -> Unit {
    override fun invoke() {}
}
