/*
 * Singleton callback taking no arguments with an empty invoke body.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction7 : () -> Unit {
    override fun invoke() {}
}
