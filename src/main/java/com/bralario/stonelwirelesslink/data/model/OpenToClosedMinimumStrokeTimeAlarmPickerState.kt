/*
 * Holds the digits of a four-wheel picker and converts them to and from one Double. encode weights
 * the digits 10000, 1000, 100 and 10, and decode splits a Double back into those digits.
 */
package com.bralario.stonelwirelesslink.data.model

data class OpenToClosedMinimumStrokeTimeAlarmPickerState(
    val isShowing: Boolean,
    val tens: Int,
    val possibleTens: List<Int> = (0..6).toList(),
    val seconds: Int,
    val possibleSeconds: List<Int> = (0..9).toList(),
    val tenths: Int,
    val possibleTenths: List<Int> = (0..9).toList(),
    val hundredths: Int,
    val possibleHundredths: List<Int> = (0..9).toList(),
) {
    /**
     * Example: tens 1, seconds 2, tenths 3 and hundredths 4 give 12340.0. Tens 6 with seconds 9
     * would give 69990, which is capped to 60000.0.
     */
    val encode: Double = (tens * 10000 + seconds * 1000 + tenths * 100 + hundredths * 10)
        .toDouble().coerceAtMost(maximumValue = 60000.0)

    companion object {
        fun decode(isShowing: Boolean, starting: Double?): OpenToClosedMinimumStrokeTimeAlarmPickerState {
            // A null start gives all zeros. Otherwise each digit is the value divided by its
            // weight, taken mod 10, so 12340.0 decodes to 1, 2, 3 and 4.
            val tens: Int = if (starting != null) (((starting / 10000.0).toInt())) else 0
            val seconds: Int = if (starting != null) (starting / 1000.0).mod(10.0).toInt() else 0
            val tenths: Int = if (starting != null) (starting / 100.0).mod(10.0).toInt() else 0
            val hundredths: Int = if (starting != null) (starting / 10.0).mod(10.0).toInt() else 0
            return OpenToClosedMinimumStrokeTimeAlarmPickerState(
                isShowing = isShowing,
                tens = tens,
                seconds = seconds,
                tenths = tenths,
                hundredths = hundredths
            )
        }

        val DEFAULT: OpenToClosedMinimumStrokeTimeAlarmPickerState = OpenToClosedMinimumStrokeTimeAlarmPickerState(
            isShowing = false,
            tens = 0,
            seconds = 0,
            tenths = 0,
            hundredths = 0
        )
    }
}
