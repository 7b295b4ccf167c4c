/*
 * Halves an Int, truncating toward zero: 7 gives 3, -7 gives -3.
 */
package com.bralario.stonelwirelesslink.ui.page

internal object HalveIntMapper : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return value / 2
    }
}
