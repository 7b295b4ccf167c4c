/*
 * Digit places of a stroke time, declared from tens of seconds down to hundredths.
 */
package com.bralario.stonelwirelesslink.data.model

enum class StrokeTimeAlarmPickerEntryType {
    TENS_OF_SECONDS,
    SECONDS,
    TENTHS_OF_A_SECOND,
    HUNDREDTHS_OF_A_SECOND
}
