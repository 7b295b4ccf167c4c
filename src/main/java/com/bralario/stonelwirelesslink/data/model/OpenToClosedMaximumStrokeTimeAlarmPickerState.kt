/*
 * Holds a four-digit picker whose tens, seconds, tenths and hundredths digits weigh 10000, 1000,
 * 100 and 10 in one Double. decode splits an optional starting value into those digits, and encode
 * rebuilds the value capped at 60000.
 */
package com.bralario.stonelwirelesslink.data.model

import kotlin.math.sign

data class OpenToClosedMaximumStrokeTimeAlarmPickerState(
    val isShowing: Boolean,
    val tens: Int,
    val possibleTens: List<Int> = (0..6).toList(),
    val seconds: Int,
    val possibleSeconds: List<Int> = (0..9).toList(),
    val tenths: Int,
    val possibleTenths: List<Int> = (0..9).toList(),
    val hundredths: Int,
    val possibleHundredths: List<Int> = (0..9).toList()
) {

    companion object {
        val DEFAULT = OpenToClosedMaximumStrokeTimeAlarmPickerState(
            isShowing = false,
            tens = 0,
            seconds = 0,
            tenths = 0,
            hundredths = 0,
        )

        fun decode(isShowing: Boolean, starting: Double?): OpenToClosedMaximumStrokeTimeAlarmPickerState {
            // Picks the digit at the divisor's place, so 12340 / 100 % 10 gives 3.4, which
            // truncates to 3. A negative remainder is shifted up by 10 first.
            fun digit(starting: Double, divisor: Double): Int {
                val d = starting / divisor % 10
                return (
                        if (d != 0.0 && sign(d) != sign(10.0)) d + 10 // Handle negative numbers
                        else d
                        ).toInt()
            }

            return OpenToClosedMaximumStrokeTimeAlarmPickerState(
                isShowing = isShowing,
                tens = starting?.let { (it / 10000.0).toInt() } ?: 0,
                seconds = starting?.let { digit(it, 1000.0) } ?: 0,
                tenths = starting?.let { digit(it, 100.0) } ?: 0,
                hundredths = starting?.let { digit(it, 10.0) } ?: 0,
            )
        }
    }

    /**
     * With tens at 6, any nonzero lower digit goes past 60000, so the result clamps to 60000.
     */
    val encode: Double = listOf(
        tens * 10000 + seconds * 1000 + tenths * 100 + hundredths * 10,
        60000
    ).minBy { it }.toDouble()
}
