/*
 * Serves as a dismiss callback that does nothing and returns Unit when invoked.
 */
package com.bralario.stonelwirelesslink.ui.page

private object PendingDataAlertDismiss : () -> Unit {
    override fun invoke() = Unit
}
