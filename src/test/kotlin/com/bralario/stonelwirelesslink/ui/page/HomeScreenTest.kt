package com.bralario.stonelwirelesslink.ui.page

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import com.bralario.stonel.R
import com.bralario.stonelwirelesslink.MainActivity
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.Phone
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home list (J1-J3, J6-J9) through MainActivity, with stand-in valves. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeScreenTest {
    @get:Rule(order = 0) val phone = Phone
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The number given to the scanning labels follows the count of listed valves, e.g. 2 once a
     * second valve appears.
     */
    private fun text(id: Int, vararg args: Any): String = compose.activity.getString(id, *args)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, present: Boolean = true, ms: Long = 30_000) =
        compose.waitUntil(ms) { shown(text) == present }

    /** Checks for a while that [text] does not turn up. */
    private fun neverShown(text: String) {
        // Twenty checks about 50 ms apart give roughly a second of watching; the first sighting
        // fails the test.
        repeat(20) {
            compose.waitForIdle()
            check(!shown(text)) { "$text shown" }
            Thread.sleep(50)
        }
    }

    /**
     * Brings each valve into range in order and waits for its tag; the list lets callers
     * destructure.
     */
    private fun listed(vararg valves: StandInValve) = valves.onEach { it.inRange(); waitFor(it.tag) }.toList()

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** Swipes the valve's row open and taps its hidden button [id]. */
    private fun reveal(valve: StandInValve, id: Int) {
        // Swiping left exposes the row's hidden buttons; the row's bounds are read after the
        // swipe.
        val row = compose.onNodeWithText(valve.tag).apply { performTouchInput { swipeLeft() } }
            .fetchSemanticsNode().boundsInRoot
        // Buttons are searched in the unmerged tree and kept only if their centre lies between the
        // row's top and bottom, so the button of this valve's row is chosen.
        compose.onAllNodesWithText(text(id), useUnmergedTree = true)
            .filter(SemanticsMatcher("in the row") { it.boundsInRoot.center.y in row.top..row.bottom })
            .onFirst().performClick()
    }

    @Test
    fun launchFillsTheList() {
        listed(StandInValve(Bus.DEVICE_NET))
    }

    @Test
    fun scanButtonStartsAndStops() {
        listed(StandInValve(Bus.DEVICE_NET))
        waitFor(text(R.string.scanning_for_devices, 1))
        listed(StandInValve(Bus.IO_LINK))
        // The label also acts as the button: tapping it while scanning stops the scan.
        tap(text(R.string.scanning_for_devices, 2))
        waitFor(text(R.string.scanning_stopped, 2))
        // Stopped, the scan lists no valve that comes into range until it is started again.
        compose.waitUntil(5_000) { shadowOf(Phone.adapter.bluetoothLeScanner).scanCallbacks.isEmpty() }
        val late = StandInValve(Bus.ASI5).inRange()
        neverShown(late.tag)
        tap(text(R.string.scanning_stopped, 2))
        waitFor(late.tag)
        waitFor(text(R.string.scanning_for_devices, 3))
    }

    @Test
    fun scanWithBluetoothOffStartsNothing() {
        listed(StandInValve(Bus.DEVICE_NET))
        // With scanning unavailable and the adapter switched off, the second tap must leave the
        // label at stopped.
        shadowOf(Phone.adapter).setBleScanAlwaysAvailable(false)
        Phone.bluetooth(false)
        tap(text(R.string.scanning_for_devices, 1))
        tap(text(R.string.scanning_stopped, 1))
        waitFor(text(R.string.scanning_stopped, 1))
    }

    @Test
    fun closingTheAppEndsTheScan() {
        listed(StandInValve(Bus.DEVICE_NET))
        compose.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        assertTrue(shadowOf(Phone.adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
    }

    @Test
    fun pullToRefreshRefillsAndAdvertsUpdate() {
        val (kept, gone) = listed(StandInValve(Bus.DEVICE_NET), StandInValve(Bus.ASI5))
        gone.outOfRange()
        // The launch's refresh keeps its spinner for a second of the test clock.
        compose.mainClock.advanceTimeBy(1_000)
        // Pull to refresh: a downward swipe on the scrollable list holding the kept valve's row.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(kept.tag))).performTouchInput { swipeDown() }
        waitFor(gone.tag, present = false)
        waitFor(kept.tag)
        // Setting bit 0x04 of general in a later advert is expected to switch the row's label to
        // stop winking.
        kept.change { general = general or 0x04 }
        waitFor(text(R.string.device_list_item_stop_winking))
    }

    @Test
    fun winkAndStopWinking() {
        val valve = listed(StandInValve(Bus.IO_LINK)).single()
        tap(text(R.string.device_list_item_wink))
        waitFor(text(R.string.device_list_item_stop_winking))
        tap(text(R.string.device_list_item_stop_winking))
        waitFor(text(R.string.device_list_item_wink))
        // Exactly two writes to 0x0C, carrying 1 then 0 as their first byte.
        assertEquals(listOf(1, 0), valve.writes.filter { it.first == 0x0C }.map { it.second[0].toInt() })
    }

    @Test
    fun copyNamesTheSerial() {
        val valve = listed(StandInValve(Bus.ASI5)).single()
        reveal(valve, R.string.device_config_copy)
        waitFor(text(R.string.device_config_copy_success_body, valve.serialNumber))
    }

    @Test
    fun pasteWritesTheDifferingFields() {
        val from = StandInValve(Bus.DEVICE_NET).apply { description = "Line 4 feed" }
        val (_, into, locked) = listed(from, StandInValve(Bus.DEVICE_NET), StandInValve(Bus.DEVICE_NET, locked = true))
        reveal(from, R.string.device_config_copy)
        waitFor(text(R.string.device_config_copy_success_body, from.serialNumber))
        tap(text(android.R.string.ok))
        reveal(into, R.string.device_config_paste)
        tap(text(R.string.dialog_continue))
        waitFor(text(R.string.paste_complete_body, from.serialNumber, into.serialNumber))
        // After the paste both rows show the same tag, so a later tap or reveal by either tag
        // would match two nodes.
        assertEquals(from.tag to from.description, into.tag to into.description)
        tap(text(android.R.string.ok))

        // Nothing goes into a valve that its host has locked.
        locked.writes.clear()
        reveal(locked, R.string.device_config_paste)
        tap(text(R.string.dialog_continue))
        neverShown(text(R.string.paste_complete_body, from.serialNumber, locked.serialNumber))
        assertTrue(locked.writes.isEmpty())
    }

    @Test
    fun tapOpensOperatingInformation() {
        val valve = listed(StandInValve(Bus.DEVICE_NET)).single()
        tap(valve.tag)
        waitFor(text(R.string.connecting_title))
        waitFor(text(R.string.title_operating_information))
        waitFor(valve.tag)
    }

    @Test
    fun failedConnectionIsShownAndDismissed() {
        val valve = listed(StandInValve(Bus.DEVICE_NET)).single()
        // The row's tap still holds the state it was drawn with when the valve's next advert
        // changes it: the main thread doesn't run in between.
        val click = compose.onNodeWithText(valve.tag).fetchSemanticsNode().config[SemanticsActions.OnClick].action!!
        valve.change { output = 0x01 }
        // The test thread sleeps without running the main looper, so the row is not redrawn with
        // the new state before the stale action runs.
        Thread.sleep(1000)
        click()
        // The stale tap is expected to end in the failed connection dialog, which OK dismisses.
        waitFor(text(R.string.connection_attempt_failed))
        tap(text(android.R.string.ok))
        waitFor(text(R.string.connection_attempt_failed), present = false)
    }

    @Test
    fun inUseAndOutOfRangeRowsIgnoreTaps() {
        val (inUse, away) = listed(StandInValve(Bus.DEVICE_NET), StandInValve(Bus.IO_LINK))
        // Another phone holds the link: the valve advertises as not connectable.
        var record: ScanRecord? = null
        val scanner = Phone.adapter.bluetoothLeScanner
        val grab = object : ScanCallback() {
            override fun onScanResult(type: Int, result: ScanResult) {
                if (result.device.address == inUse.address) record = result.scanRecord
            }
        }
        scanner.startScan(grab)
        // The scan is stopped right after it starts, so only results delivered within startScan
        // fill record.
        scanner.stopScan(grab)
        inUse.outOfRange()
        // An event type of 0 leaves the connectable bit clear, so isConnectable() on this result
        // is false.
        val advert = ScanResult(inUse.device, 0, 1, 0, 255, 127, -60, 0, record, System.nanoTime())
        // Delivered straight to every callback registered with the shadow scanner, including the
        // app's.
        shadowOf(scanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert) }
        waitFor(text(R.string.wireless_link_in_use))
        tap(inUse.tag)
        neverShown(text(R.string.connecting_title))

        // Silent for 15 s, both rows turn out of range.
        away.outOfRange()
        // Exactly two rows must show the out-of-range label: the in-use valve and the away valve.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text(R.string.out_of_range)).fetchSemanticsNodes().size == 2 }
        tap(away.tag)
        neverShown(text(R.string.connecting_title))
    }
}
