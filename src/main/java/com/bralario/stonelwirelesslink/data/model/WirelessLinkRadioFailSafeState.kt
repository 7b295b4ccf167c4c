/*
 * Three radio fail-safe states, with ordinals 0 to 2 in the declared order.
 */
package com.bralario.stonelwirelesslink.data.model

enum class WirelessLinkRadioFailSafeState {
    OFF,
    ON,
    HOLD
}
