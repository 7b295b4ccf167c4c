/*
 * Shared empty callback taking no arguments; each call has no effect.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleWirelessLinkRadioFailSafeClicked =
    {}
