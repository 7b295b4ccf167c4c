/*
 * No-argument singleton function; each call returns without doing any work.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction8 : () -> Unit {
    override fun invoke() {}
}
