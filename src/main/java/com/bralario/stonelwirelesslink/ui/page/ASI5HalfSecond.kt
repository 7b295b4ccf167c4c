/*
 * Returns half the given width; integer division truncates, so 9 yields 4.
 */
package com.bralario.stonelwirelesslink.ui.page

private object ASI5HalfSecond : (Int) -> Int {
    override fun invoke(width: Int): Int = width / 2
}
