/*
 * Runs the request's onRequest callback, which is read from the request each time this is invoked
 * rather than when it is constructed.
 */
package com.bralario.stonelwirelesslink.ui.page

import com.bralario.stonelwirelesslink.data.model.drawer.NavigationRequest

private class NavigationRequestAction(
    private val navigationRequest: NavigationRequest
) : () -> Unit {

    override fun invoke() {
        navigationRequest.onRequest.invoke()
    }
}
