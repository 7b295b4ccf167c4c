/*
 * Shared no-argument callback that does nothing when invoked and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleBeyondClosedAlarmPercentClicked =
    {}
