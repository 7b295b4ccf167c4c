package com.bralario.stonelwirelesslink.ui.component.drawer

/**
 * No-op handler taking two [Int] values, used with SecondaryMenuItemClickable.
 */
internal object SecondaryMenuItemClickableIntHandler : (Int, Int) -> Unit {
    /**
     * Ignores both arguments, so any pair, including zero or negative values, is accepted.
     */
    override fun invoke(first: Int, second: Int) = Unit
}
