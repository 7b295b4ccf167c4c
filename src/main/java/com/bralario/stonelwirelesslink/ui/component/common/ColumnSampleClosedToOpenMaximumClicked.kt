/*
 * Shared no-argument lambda whose body is empty, so invoking it changes nothing.
 */
package com.bralario.stonelwirelesslink.ui.component.common

internal val ColumnSampleClosedToOpenMaximumClicked =
    {}
