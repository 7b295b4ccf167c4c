/*
 * Supplies a (String) -> Unit handler that discards every string it receives.
 */
package com.bralario.stonelwirelesslink.ui.component.common

private object EnergySavingGroupStringHandler : (String) -> Unit {
    override fun invoke(value: String) {
        // Input is ignored
    }
}
