/*
 * Shared no-argument callback that performs no work when called and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleCycleCountAlarmThresholdClicked =
    {}
