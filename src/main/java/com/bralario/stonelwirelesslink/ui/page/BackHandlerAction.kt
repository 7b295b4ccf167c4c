/*
 * Wraps a supplied back callback so that each invocation simply calls it.
 */
package com.bralario.stonelwirelesslink.ui.page

private class BackHandlerAction(
    private val onBackHandler: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackHandler.invoke()
    }
}
