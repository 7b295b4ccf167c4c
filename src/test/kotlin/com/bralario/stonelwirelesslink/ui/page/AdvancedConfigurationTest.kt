package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.test.espresso.Espresso
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Test

/** Advanced Configuration of stand-in AS-i 5 and IO-Link valves, reached through MainActivity. */
class AdvancedConfigurationTest : ConnectedValveTest() {
    /**
     * The banner appears only while edits are pending, so tests await it after an edit and await
     * its absence after Apply, Reset or a refused edit.
     */
    private val banner = "There are pending changes"

    /**
     * Waiting for the Stroke Time Alarms heading makes sure the page is loaded before any test
     * touches its rows.
     */
    private fun open(bus: Bus, locked: Boolean = false): StandInValve {
        val valve = open(StandInValve(bus, locked))
        tap("Advanced Configuration")
        await("Stroke Time Alarms")
        return valve
    }

    private fun row(text: String, index: Int = 0): SemanticsNodeInteraction {
        await(text)
        // Scrolling first makes sure the row is laid out and on screen before assertions on it,
        // since the page is longer than the screen.
        return compose.onAllNodesWithText(text)[index].performScrollTo()
    }

    /**
     * The match is on the whole editable text, so "30" does not match a field showing "300".
     */
    private fun editable(text: String) = SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(text))

    /** Types [new] into the field showing [old] and presses Done. */
    private fun edit(old: String, new: String) {
        val field = field(old)
        field.performScrollTo().performClick().performTextReplacement(new)
        // Done is what commits the value; the field's text alone is not applied.
        field.performImeAction()
        // Waiting lets the commit and any revert recompose before the caller checks the field.
        compose.waitForIdle()
    }

    private fun assertFieldShows(text: String) = compose.onNode(editable(text)).assertExists()

    @Test
    fun asi5PageShowsTheValveSettings() {
        open(Bus.ASI5)
        row("Profile ID").assert(hasText("0x0A0201"))
        row("Beyond Open Alarm Percent").assert(hasText("5%"))
        row("Closed to Open Maximum").assert(hasText("5.00s"))
        // Opening the page must leave no pending change.
        compose.onAllNodes(hasText(banner)).assertCountEquals(0)
    }

    @Test
    fun ioLinkEditsTheApplicationSpecificTag() {
        val valve = open(Bus.IO_LINK)
        edit(valve.designator, "T023-VAL47")
        assertFieldShows("T023-VAL47")
        await(banner)
    }

    @Test
    fun nodeNumberAndDeviceNameMakeTheDesignator() {
        val valve = open(Bus.ASI5)
        // The node number "42" is shown zero-padded as 042, and the name "Pump 7" is shown without
        // its space.
        edit(valve.designator.substringBefore(':'), "42")
        edit(valve.designator.substringAfter(':'), "Pump 7")
        assertFieldShows("042:Pump7")
        await(banner)
    }

    @Test
    fun withoutBihlWiedemannFormatTheDesignatorIsEditedWhole() {
        val valve = open(Bus.ASI5)
        tap("Use Bihl+Wiedemann Node Number Format")
        // Turning the format off removes the Node Number field, so the designator has a single
        // field.
        await("Node Number", gone = true)
        edit(valve.designator, "Tank-9")
        assertFieldShows("Tank-9")
        await(banner)
    }

    @Test
    fun priorityNodeWatchdogAndEnergySavingGroup() {
        open(Bus.ASI5)
        tap("Priority Node")
        row("Priority Node").assertIsOn()
        edit("Disabled", "5")
        assertFieldShows("Disabled") // 5 is below the watchdog's 10..255 and is reverted
        edit("Disabled", "30")
        assertFieldShows("30")
        edit("0", "200")
        assertFieldShows("0") // refused: the group is 0..127
        edit("0", "7")
        assertFieldShows("7")
        await(banner)
        // Pressing back with pending edits raises the Pending Changes dialog instead of leaving
        // the page.
        Espresso.pressBack()
        await("Pending Changes")
    }

    @Test
    fun failSafeSettings() {
        open(Bus.IO_LINK)
        await("Output 1 Fail-Safe", gone = true)
        tap("Enable Fail-Safe Parameters")
        await("Output 1 Fail-Safe")
        tap("Hold Last")
        compose.onAllNodesWithText("Hold Last")[0].assertIsSelected()
        tap("Unlocked")
        compose.onNodeWithText("Unlocked").assertIsSelected()
        await(banner)
    }

    @Test
    fun doneOnTheValvesInvalidWatchdogKeepsIt() {
        // advancedConfig[4] = 5 puts the watchdog below its 10..255 range, so the field shows
        // Invalid.
        open(StandInValve(Bus.ASI5).apply { advancedConfig[4] = 5 })
        tap("Advanced Configuration")
        // Pressing Done on the unchanged Invalid text must not replace it with a default.
        edit("Invalid", "Invalid")
        assertFieldShows("Invalid")
    }

    @Test
    fun asi5RadioFailSafeEditIsAPendingChange() {
        open(Bus.ASI5)
        tap("Fail On", 2) // the Wireless Link Radio Fail-Safe row
        await(banner)
        Espresso.pressBack()
        await("Pending Changes")
    }

    @Test
    fun cycleCountThresholdRefusesWhatIsNotACount() {
        open(Bus.IO_LINK)
        // An eleven-digit value is refused, and the field keeps 1,000,000; 2500 is taken and shown
        // with a thousands separator.
        edit("1,000,000", "99999999999")
        assertFieldShows("1,000,000")
        edit("1,000,000", "2500")
        assertFieldShows("2,500")
        await(banner)
    }

    @Test
    fun beyondPercentPickers() {
        open(Bus.ASI5)
        tap("Beyond Open Alarm Percent")
        // One step up turns 5% into 6% before Done commits it.
        tap("▲")
        await("6%")
        tap("Done")
        row("Beyond Open Alarm Percent").assert(hasText("6%"))
        tap("Beyond Closed Alarm Percent")
        tap("Disable")
        row("Beyond Closed Alarm Percent").assert(hasText("Disabled"))
        await(banner)
    }

    @Test
    fun strokeTimePickers() {
        open(Bus.IO_LINK)
        tap("Closed to Open Maximum")
        tap("▲") // tens of seconds: 05.00 s becomes 15.00 s
        tap("Done")
        row("Closed to Open Maximum").assert(hasText("15.00s"))
        tap("Open to Closed Minimum")
        tap("▲", 3) // hundredths: 0.50 s becomes 0.51 s
        // Cancel drops the picker's change, so the row still shows 0.50s.
        tap("Cancel")
        row("Open to Closed Minimum").assert(hasText("0.50s"))
        tap("Open to Closed Minimum")
        tap("Disable")
        row("Open to Closed Minimum").assert(hasText("Disabled"))
    }

    @Test
    fun alarmToggles() {
        open(Bus.ASI5)
        listOf(
            "Failure to Reach Closed Alarm Enabled", "Failure to Reach Open Alarm Enabled",
            "Maximum Device Temperature Alarm Enabled", "Minimum Device Temperature Alarm Enabled",
            "Output 1 Forced Alarm Enabled", "Output 2 Forced Alarm Enabled",
        ).forEach {
            row(it).assertIsOn()
            tap(it)
            row(it).assertIsOff()
        }
        await(banner)
    }

    @Test
    fun applyingWritesTheChangesToTheValve() {
        val valve = open(Bus.ASI5)
        val name = valve.designator.substringAfter(':')
        tap("Failure to Reach Open Alarm Enabled")
        edit(valve.designator.substringBefore(':'), "42")
        tap("Apply")
        await(banner, gone = true, timeout = 30_000)
        assertEquals(0x3D, valve.protocolParameters[24].toInt())
        assertEquals("042:$name", valve.designator)
        // After the apply, the page shows the valve's new state, with the alarm still off.
        row("Failure to Reach Open Alarm Enabled").assertIsOff()
    }

    @Test
    fun resetDiscardsTheChanges() {
        val valve = open(Bus.IO_LINK)
        tap("Failure to Reach Open Alarm Enabled")
        tap("Reset")
        await(banner, gone = true)
        row("Failure to Reach Open Alarm Enabled").assertIsOn()
        assertEquals(0x3F, valve.protocolParameters[24].toInt())
    }

    @Test
    fun leavingWithUnsavedChangesAsksFirst() {
        open(Bus.IO_LINK)
        tap("Minimum Device Temperature Alarm Enabled")
        Espresso.pressBack()
        await("Pending Changes")
        // Cancel closes the dialog and keeps the page and its edits.
        tap("Cancel")
        await("Stroke Time Alarms")
        Espresso.pressBack()
        tap("Discard")
        // Discard leaves the page; Wink is a label on the screen that opened it.
        await("Wink")
    }

    @Test
    fun lockedValveShowsTheControlBlockedDialog() {
        open(Bus.ASI5, locked = true)
        tap("Failure to Reach Closed Alarm Enabled")
        await("The device is currently locked by the host. Unlock the device to enable configuration.")
        tap("Cancel")
        // The blocked edit must not change the toggle or leave a pending change.
        row("Failure to Reach Closed Alarm Enabled").assertIsOn()
        await(banner, gone = true)
    }
}
