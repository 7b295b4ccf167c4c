package com.bralario.stonelwirelesslink.data.domain

/**
 * Completion callback that ignores the result.
 */
internal object ImportCallback : kotlin.Function1<kotlin.Boolean, kotlin.Unit> {
    /**
     * Both true and false are ignored; invoking has no effect.
     */
    public override operator fun invoke(p1: Boolean): kotlin.Unit {
    }
}
