/*
 * Lists the three fail-safe choices for an output: off, on or hold.
 */
package com.bralario.stonelwirelesslink.data.model

enum class OutputFailSafeState {
    OFF, ON, HOLD
}
