/*
 * Singleton string callback; the input is accepted but never read, returning Unit.
 */
package com.bralario.stonelwirelesslink.ui.page

private object PreviewNoOpStringAction1 : (String) -> Unit {
    override fun invoke(input: String) = Unit
}
