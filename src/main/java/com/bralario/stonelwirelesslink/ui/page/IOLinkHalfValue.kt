/*
 * Halves a width with truncating integer division; for example, 5 becomes 2.
 */
package com.bralario.stonelwirelesslink.ui.page

private object IOLinkHalfValue : (Int) -> Int {
    override fun invoke(width: Int): Int = width / 2
}
