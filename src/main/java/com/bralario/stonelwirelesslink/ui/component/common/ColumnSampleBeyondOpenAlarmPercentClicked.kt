/*
 * Shared empty callback: calling it has no effect and returns Unit.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleBeyondOpenAlarmPercentClicked =
    {}
