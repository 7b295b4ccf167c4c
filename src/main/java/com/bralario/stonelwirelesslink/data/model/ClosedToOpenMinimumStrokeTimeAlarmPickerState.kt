/*
 * Keeps the digit wheels of a picker for the closed-to-open minimum stroke time alarm, and
 * converts between those digits and milliseconds. decode turns a stored value into tens, seconds,
 * tenths and hundredths for the wheels. encode reads the current digits back into one capped
 * number. isShowing is copied through untouched, so a single state object holds both whether the
 * picker is open and what it shows.
 */
package com.bralario.stonelwirelesslink.data.model

import kotlin.math.min
import kotlin.math.sign

/**
 * Tens may be 0 to 6 and every other digit 0 to 9, so digit combinations above 60000 milliseconds
 * are clamped by encode rather than rejected.
 */
data class ClosedToOpenMinimumStrokeTimeAlarmPickerState(val isShowing: Boolean,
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
        val DEFAULT = ClosedToOpenMinimumStrokeTimeAlarmPickerState(
            isShowing = false,
            tens = 0,
            seconds = 0,
            tenths = 0,
            hundredths = 0
        )

        // Splits a millisecond value into its digits; negative remainders are shifted into 0..9
        fun decode(isShowing: Boolean, starting: Double?): ClosedToOpenMinimumStrokeTimeAlarmPickerState {
            // For example, 4560.0 decodes to 0, 4, 5 and 6 and encodes back to 4560. For -2500.0,
            // tens truncates -0.25 to 0, and the seconds remainder -2.5 becomes 7.5 and then 7. A
            // null value yields zeros.
            return ClosedToOpenMinimumStrokeTimeAlarmPickerState(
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
