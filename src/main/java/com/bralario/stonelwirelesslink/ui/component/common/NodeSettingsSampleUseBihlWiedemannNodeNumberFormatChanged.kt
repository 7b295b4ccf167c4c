/*
 * lambda accepts the new Boolean and ignores it; pass the field, not the object.
 */
package com.bralario.stonelwirelesslink.ui.component.common

object NodeSettingsSampleUseBihlWiedemannNodeNumberFormatChanged {
    val lambda = { _: Boolean -> }
}
