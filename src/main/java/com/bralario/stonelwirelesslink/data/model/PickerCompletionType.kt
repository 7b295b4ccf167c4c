/*
 * Lists four ways a picker can finish: dismiss, cancel, disable or done.
 */
package com.bralario.stonelwirelesslink.data.model

enum class PickerCompletionType {
    DISMISS, CANCEL, DISABLE, DONE
}
