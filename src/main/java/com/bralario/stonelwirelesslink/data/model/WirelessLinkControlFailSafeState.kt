/*
 * Three control fail-safe states, with ordinals 0 to 2 in the declared order.
 */
package com.bralario.stonelwirelesslink.data.model

enum class WirelessLinkControlFailSafeState {
    LOCKED,
    UNLOCKED,
    HOLD
}
