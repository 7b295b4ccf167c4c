/*
 * Starts Rollbar error reporting once when the app process is created, tagging each report with
 * the build's flavor and build type.
 */
package com.bralario.stonelwirelesslink

import android.app.Application
import com.bralario.stonel.BuildConfig
import com.rollbar.android.Rollbar

open class BralarioApp : Application() {
    override fun onCreate() {
        super.onCreate()

        // Rollbar environment in the form "<flavor>_<build type>"
        val environment = String.format("%s_%s", BuildConfig.FLAVOR, BuildConfig.BUILD_TYPE)

        // Runs after super.onCreate and before any activity is created.
        Rollbar.init(
            this,
            "YOUR_ROLLBAR_ACCESS_TOKEN",
            environment,
        )
    }
}
