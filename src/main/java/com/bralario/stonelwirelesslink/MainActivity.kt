/*
 * Hosts the Compose UI, showing AppRoot inside BralarioTheme and passing in the build's version
 * name.
 */
package com.bralario.stonelwirelesslink

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bralario.stonel.BuildConfig
import com.bralario.stonelwirelesslink.ui.page.AppRoot
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            BralarioTheme {
                // The version name is read from BuildConfig at compile time, so it always matches
                // the installed build.
                AppRoot(versionName = BuildConfig.VERSION_NAME)
            }
        }
    }
}
