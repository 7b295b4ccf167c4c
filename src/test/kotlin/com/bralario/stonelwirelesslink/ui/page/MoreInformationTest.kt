package com.bralario.stonelwirelesslink.ui.page

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MoreInformationTest : ValvePageTest() {
    private fun moreInformation(valve: StandInValve) = open(valve, 1, "Serial #")

    /**
     * Unlike tap, lets a failed scroll fail the test.
     */
    private fun press(text: String) {
        await(text)
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForIdle()
    }

    /**
     * Uppercase, two digits per byte with the sign ignored, e.g. bytes 0x01 and -85 give 0x01AB.
     */
    private fun hex(bytes: ByteArray) = "0x" + bytes.joinToString("") { "%02X".format(it) }

    @Test fun identityOfAnIoLinkValve() {
        val valve = moreInformation(StandInValve(Bus.IO_LINK))
        listOf("Device ID", hex(valve.deviceId), valve.modelNumber, valve.serialNumber, valve.dateCode).forEach { await(it) }
    }

    @Test fun identityOfAnAsi5ValveShowsHostAndDeviceIds() {
        val valve = moreInformation(StandInValve(Bus.ASI5))
        listOf("Host AS-i ID", hex(valve.controllerId), "Device AS-i ID", hex(valve.deviceId), valve.modelNumber).forEach { await(it) }
    }

    @Test fun descriptionIsWrittenAndReadBackAndOverLongInputRefused() {
        val valve = moreInformation(StandInValve(Bus.DEVICE_NET))
        // A 161-character description is refused, so the next call still finds the field showing
        // the old description.
        field(valve.description).performTextReplacement("x".repeat(161))
        field(valve.description).performTextReplacement("Line 4 inlet")
        field("Line 4 inlet").performImeAction()
        compose.waitUntil(10_000) { valve.description == "Line 4 inlet" }
    }

    @Test fun additionalInformationIsWrittenAndReadBack() {
        val valve = moreInformation(StandInValve(Bus.DEVICE_NET))
        // Found as the editable field whose text is empty; onNode fails if more than one is empty.
        field("").performTextReplacement("Serviced 2026")
        field("Serviced 2026").performImeAction()
        compose.waitUntil(10_000) { valve.additionalInfo == "Serviced 2026" }
    }

    @Test fun lockedValveShowsTheControlBlockNotice() {
        val valve = moreInformation(StandInValve(Bus.DEVICE_NET, locked = true))
        // Locked, the description shows as plain text that takes no input; tapping it opens the
        // notice.
        compose.onNode(hasSetTextAction() and hasText(valve.description)).assertDoesNotExist()
        tap(valve.description)
        await("The device is currently locked by the host. Unlock the device to enable configuration.")
        tap("Cancel")
        await("Attention", gone = true)
    }

    @Test fun productPageAndInstallationManualOpenAsCustomTabs() {
        moreInformation(StandInValve(Bus.EXPEDITOR))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        press("Product Page")
        press("Installation Manual")
        // Drains every recorded started activity and keeps the data of the view intents, compared
        // as a set so order does not matter.
        val urls = generateSequence { app.nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString }
        assertEquals(
            setOf(
                "http://www.vendor.example/flowcontrol/valve-automation/valve-controllers/prism-pi/",
                "https://www.vendor.example/globalassets/sharepoint/imported/7pi70en.pdf",
            ),
            urls.toSet(),
        )
    }

    @Test fun withoutABrowserTheBrowserNotFoundDialogShows() {
        moreInformation(StandInValve(Bus.DEVICE_NET))
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // phone without a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        press("Product Page")
        await("Browser Not Found")
    }
}
