/*
 * Shared no-argument callback whose empty body does nothing on each call.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleOpenToClosedMinimumClicked =
    {}
