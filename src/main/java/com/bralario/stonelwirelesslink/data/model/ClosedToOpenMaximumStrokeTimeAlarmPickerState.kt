/*
 * Keeps the digit wheels of a picker for the closed-to-open maximum stroke time alarm, and
 * converts between those digits and a count of milliseconds. decode splits a stored value into
 * tens, seconds, tenths and hundredths for display. encode rebuilds the number from whatever
 * digits the picker holds now. isShowing is passed through unchanged, so one object carries both
 * visibility and the current selection.
 */
package com.bralario.stonelwirelesslink.data.model

import kotlin.math.min
import kotlin.math.sign

/**
 * The possible lists give the choices for each wheel: tens offers 0 to 6 and the others 0 to 9.
 * The largest value that can be picked, 69990, is therefore cut to 60000 by encode.
 */
data class ClosedToOpenMaximumStrokeTimeAlarmPickerState(val isShowing: Boolean,
                                                         val tens: Int,
                                                         val possibleTens: List<Int> = (0..6).toList(),
                                                         val seconds: Int,
                                                         val possibleSeconds: List<Int> = (0..9).toList(),
                                                         val tenths: Int,
                                                         val possibleTenths: List<Int> = (0..9).toList(),
                                                         val hundredths: Int,
                                                         val possibleHundredths: List<Int> = (0..9).toList()) {
    // Encoded value in milliseconds, capped at 60000
    val encode: Double = min((tens * 10000 + seconds * 1000 + tenths * 100 + hundredths * 10).toDouble(), 60000.0)

    companion object {
        val DEFAULT = ClosedToOpenMaximumStrokeTimeAlarmPickerState(
            isShowing = false,
            tens = 0,
            seconds = 0,
            tenths = 0,
            hundredths = 0
        )

        // Splits a millisecond value into its digits; negative remainders are shifted into 0..9
        fun decode(isShowing: Boolean, starting: Double?): ClosedToOpenMaximumStrokeTimeAlarmPickerState {
            // Each digit is truncated, so anything below ten milliseconds is lost. For example,
            // 12345.0 gives tens 1, seconds 2, tenths 3 and hundredths 4, which encodes back to
            // 12340. A null starting value gives all zeros.
            return ClosedToOpenMaximumStrokeTimeAlarmPickerState(
                isShowing = isShowing,
                tens = (starting?.div(10000)?.toInt() ?: 0),
                seconds = (starting?.div(1000)?.rem(10)
                    ?.let { if (it == 0.0 || it.sign == 10.0.sign) it else it + 10 }
                    ?: 0.0).toInt(),
                tenths = (starting?.div(100)?.rem(10)
                    ?.let { if (it == 0.0 || it.sign == 10.0.sign) it else it + 10 }
                    ?: 0.0).toInt(),
                hundredths = (starting?.div(10)?.rem(10)
                    ?.let { if (it == 0.0 || it.sign == 10.0.sign) it else it + 10 }
                    ?: 0.0).toInt(),
            )
        }
    }
}
