package com.bralario.stonelwirelesslink.data.domain

/**
 * Singleton Boolean callback whose invoke discards the result, having no effect for either value.
 */
internal object StopWinkingCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // do nothing
    }

}
