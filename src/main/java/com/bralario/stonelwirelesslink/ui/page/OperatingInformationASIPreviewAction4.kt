/*
 * String-taking singleton function object; the value is ignored on invoke.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object OperatingInformationASIPreviewAction4 : (String) -> Unit {
    override fun invoke(value: String) {}
}
