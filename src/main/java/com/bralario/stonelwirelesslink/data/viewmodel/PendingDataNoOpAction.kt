/*
 * Holds a file-private function object whose invoke does nothing at all.
 */
package com.bralario.stonelwirelesslink.data.viewmodel

private object PendingDataNoOpAction : () -> Unit {
    override fun invoke() {
    }

}
