/*
 * Wraps a navigation action; navigate() runs it, and the default action does nothing.
 */
package com.bralario.stonelwirelesslink.data.model.drawer

data class NavigationRequest(
    val onRequest: () -> Unit = {}
) {
    fun navigate() = onRequest()
}
