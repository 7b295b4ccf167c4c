/*
 * Shared empty lambda: invoking it leaves all state unchanged and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleCycleCountAlarmThresholdDone =
    {}
