package com.bralario.stonelwirelesslink.data.domain

/**
 * Singleton Boolean callback that accepts a result and ignores it, whether true or false.
 */
internal object StartWinkingCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // do nothing
    }

}
