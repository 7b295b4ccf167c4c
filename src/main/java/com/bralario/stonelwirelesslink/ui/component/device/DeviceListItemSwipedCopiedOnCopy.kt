/*
 * Sets the caller-owned copied flag to true on every call; nothing here resets it.
 */
package com.bralario.stonelwirelesslink.ui.component.device

import androidx.compose.runtime.MutableState

/**
 * Lambda implementation for on copy handling.
 */
internal class DeviceListItemSwipedCopiedOnCopy(private val isCopied: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isCopied.value = true
    }
}
