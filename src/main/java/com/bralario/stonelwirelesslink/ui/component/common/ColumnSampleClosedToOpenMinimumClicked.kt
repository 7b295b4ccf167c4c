/*
 * Shared empty click-style callback that has no effect whenever it is called.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleClosedToOpenMinimumClicked =
    {}
