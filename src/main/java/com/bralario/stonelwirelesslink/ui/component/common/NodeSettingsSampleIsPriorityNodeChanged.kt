/*
 * lambda accepts a Boolean and ignores it; callers pass the field, not the object.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object NodeSettingsSampleIsPriorityNodeChanged {
    val lambda = { _: Boolean -> }
}
