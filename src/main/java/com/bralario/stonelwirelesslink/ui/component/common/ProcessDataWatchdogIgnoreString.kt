/*
 * A (String) -> Unit that discards its argument and does nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

private object ProcessDataWatchdogIgnoreString : (String) -> Unit {
    override operator fun invoke(x: String) {
        /* ignored */
    }
}
