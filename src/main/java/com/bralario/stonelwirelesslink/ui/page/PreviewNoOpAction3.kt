/*
 * Singleton function object with no state; calling it performs no action.
 */
package com.bralario.stonelwirelesslink.ui.page

private object PreviewNoOpAction3 : () -> Unit {
    override fun invoke() = Unit
}
