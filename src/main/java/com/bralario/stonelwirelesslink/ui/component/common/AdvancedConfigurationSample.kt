package com.bralario.stonelwirelesslink.ui.component.common

/**
 * The same sample as AdvancedConfigurationScreenSample, under a second name.
 */
internal val advancedConfigurationSample = AdvancedConfigurationScreenSample
