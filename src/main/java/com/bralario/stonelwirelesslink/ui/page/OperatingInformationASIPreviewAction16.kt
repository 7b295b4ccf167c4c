/*
 * Singleton no-argument function object whose invoke is an empty body.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction16 : () -> Unit {
    override fun invoke() {}
}
