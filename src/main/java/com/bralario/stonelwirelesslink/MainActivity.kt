package com.bralario.stonelwirelesslink

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bralario.stonelwirelesslink.ui.page.AppRoot
import com.bralario.stonelwirelesslink.ui.theme.BralarioTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            BralarioTheme {
                // The version shown is a fixed literal, so it needs updating by hand with each
                // release.
                AppRoot(versionName = "1.0.563")
            }
        }
    }
}
