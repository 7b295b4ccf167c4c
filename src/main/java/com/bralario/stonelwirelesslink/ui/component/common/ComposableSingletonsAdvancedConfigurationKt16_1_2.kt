package com.bralario.stonelwirelesslink.ui.component.common

/**
 * One shared handler that takes a Boolean, ignores it, and returns.
 */
object ComposableSingletonsAdvancedConfigurationKt16_1_2 {
    val lambda = { _: Boolean -> }
}
