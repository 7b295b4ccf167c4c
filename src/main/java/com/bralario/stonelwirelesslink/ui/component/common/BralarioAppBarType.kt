/*
 * Lists the four app bar variants a caller can choose between.
 */
package com.bralario.stonelwirelesslink.ui.component.common

enum class BralarioAppBarType {
    Logo,
    NavigateForward,
    NavigateBackward,
    NavigateBoth
}
