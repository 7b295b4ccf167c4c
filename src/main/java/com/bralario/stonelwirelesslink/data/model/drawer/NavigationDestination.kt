/*
 * Seven drawer targets; the shown menu names only ABOUT, CONTACT and USER_GUIDE.
 */
package com.bralario.stonelwirelesslink.data.model.drawer

enum class NavigationDestination {
    EXPORT_GOOGLE,
    EXPORT_LOCAL,
    IMPORT_GOOGLE,
    IMPORT_LOCAL,
    ABOUT,
    CONTACT,
    USER_GUIDE
}
