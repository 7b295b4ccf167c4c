/*
 * Halves a width by integer division, which drops the remainder, so 7 gives 3.
 */
package com.bralario.stonelwirelesslink.ui.page

private object ASI5HalfFirst : (Int) -> Int {
    override fun invoke(width: Int): Int = width / 2
}
