package com.bralario.stonelwirelesslink.ui.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens url in a Custom Tab; when no browser can take it, onNoBrowserFound runs instead.
 */
fun showCustomTab(
    intent: CustomTabsIntent,
    context: Context,
    url: String,
    onNoBrowserFound: () -> Unit,
) {
    try {
        intent.launchUrl(context, Uri.parse(url))
    } catch (e: ActivityNotFoundException) {
        onNoBrowserFound()
    }
}
