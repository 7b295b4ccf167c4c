package com.bralario.stonelwirelesslink.data.domain

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.Phone
import com.bralario.stonelwirelesslink.stubs.StandInValve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Valve through the real operation managers, against the stand-in valve. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValveTest {
    @get:Rule val phone = Phone

    private val app: Application get() = RuntimeEnvironment.getApplication()

    // The stand-in answers on the main looper, so the valve's calls run elsewhere while it idles.
    private fun idleUntil(done: () -> Boolean) {
        // The limit is wall-clock time, so a call that never completes fails with "no answer"
        // after about 10 seconds rather than hanging the test.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the IO thread time to post its next request before the looper
            // is idled again.
            Thread.sleep(5)
        }
    }

    private fun <T> drive(block: suspend () -> T): T {
        // The block runs on an IO thread because the test thread has to stay free to idle the main
        // looper that answers it.
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { call.isCompleted }
        // By now the call has completed, so runBlocking returns its value at once, or rethrows its
        // exception into the test.
        return runBlocking { call.await() }
    }

    /** The stack refuses the next writes on [gatt], as while another request is pending. */
    private fun refuse(gatt: BluetoothGatt) =
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY)

    private fun advert(stand: StandInValve): ScanResult {
        val results = mutableListOf<ScanResult>()
        Phone.adapter.bluetoothLeScanner.startScan(object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) { results += result }
        })
        return results.first { it.device.address == stand.address }
    }

    @Test
    fun advertStartsAShortReadBatch() {
        val stand = StandInValve(Bus.DEVICE_NET).inRange(-55)
        val result = advert(stand)
        val valve = Valve(app, result)

        // updateOnStartScan returns the serial number it read, and the state then holds the tag,
        // model, counts, general status and the advert's RSSI.
        assertEquals(stand.serialNumber, drive { valve.updateOnStartScan(result.scanRecord!!) })
        val state = valve.state.value
        assertTrue(state.isInitialized)
        assertEquals(stand.tag, state.tag)
        assertEquals(stand.modelNumber, state.modelNumber)
        assertEquals(stand.cycleCount, state.cycleCount)
        assertEquals(stand.general, state.generalStatus?.value)
        assertEquals(-55, state.deviceRSSI)
        assertEquals(0x1A, stand.writes.last().first)
        // Every advert pushes back the out-of-range mark without a timer thread of its own.
        val timers = { Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") } }
        val before = timers()
        repeat(20) { valve.resetOutOfRange() }
        // Twenty resets must start fewer than twenty new Timer threads.
        assertTrue(timers() - before < 20)
        // An advert without the valve's manufacturer data is not one of ours.
        assertNull(drive { Valve(app, result).updateOnStartScan(ScanRecord.parseFromBytes(byteArrayOf(2, 1, 6))) })
    }

    @Test
    fun writtenTagIsReadBack() {
        val stand = StandInValve(Bus.ASI5).inRange()
        val result = advert(stand)
        val valve = Valve(app, result)
        drive { valve.updateOnStartScan(result.scanRecord!!) }

        drive { valve.setTag(app, "PUMP-7") }
        assertEquals("PUMP-7", stand.tag)
        assertEquals("PUMP-7", valve.state.value.tag)

        // A write the stack refuses ends the call all the same. The link is made off the main
        // looper, and comes up when it idles.
        val gatts = shadowOf(stand.device).bluetoothGatts
        // The count taken before the call lets the loop below spot the GATT link that this call
        // opens.
        val count = gatts.size
        val call = CoroutineScope(Dispatchers.IO).async { valve.setTag(app, "PUMP-8") }
        while (gatts.size == count) Thread.sleep(5)
        refuse(gatts.last())
        idleUntil { call.isCompleted }
        assertEquals("PUMP-7", stand.tag)
    }

    @Test
    fun persistentConnectionReadsEverythingFollowsNotificationsAndReconnects() {
        val stand = StandInValve(Bus.IO_LINK).inRange()
        val valve = Valve(stand.device)
        // Persistence is set before connect; the test expects the link then to read the full state
        // and stay open for notifications.
        valve.setPersistent()
        var complete: Boolean? = null
        // drive returns when connect returns, but the completion flag can arrive later, hence the
        // wait after it.
        drive { valve.connect(app) { complete = it } }
        idleUntil { complete != null }

        assertEquals(true, complete)
        val state = valve.state.value
        assertEquals(stand.dateCode, state.dateCode)
        assertEquals(stand.designator, state.deviceDesignator)
        assertEquals(25.0, state.lastTemperature)
        assertEquals(stand.lifetimeCycleCount, state.lifetimeCycleCount)
        assertEquals(stand.strokeTimes[4], state.closedToOpenStrokeBaseline)

        stand.change { temperatures[0] = 122 }
        // A changed temperature must reach the state through a notification, with no new read by
        // the test.
        idleUntil { valve.state.value.lastTemperature == 30.5 }

        // After a write on the open link, a dropped link comes back and is read again.
        drive { valve.setTag(app, "PUMP-8") }
        assertEquals("PUMP-8", valve.state.value.tag)
        refuse(shadowOf(stand.device).bluetoothGatts.last())
        drive { valve.setTag(app, "PUMP-0") }
        assertEquals("PUMP-8", stand.tag)
        stand.tag = "PUMP-9"
        stand.outOfRange()
        stand.inRange()
        idleUntil { valve.state.value.tag == "PUMP-9" }
        // The new link notifies again, and the dropped one is released.
        stand.change { temperatures[0] = 130 }
        idleUntil { valve.state.value.lastTemperature == 32.5 }
        // All but the newest GATT object must be closed, which shows the dropped link was released
        // and not left open beside the new one.
        assertTrue(shadowOf(stand.device).bluetoothGatts.dropLast(1).all { shadowOf(it).isClosed })
    }

    @Test
    fun importWritesTheBaudOnlyWhereItDiffers() {
        val stand = StandInValve(Bus.DEVICE_NET).apply { pendingBaud = 2 }.inRange()
        val valve = Valve(app, advert(stand))
        drive { valve.initializeEphemeral(app, isImporting = true) }
        val state = valve.state.value

        drive { valve.import(app, state) }
        assertTrue(stand.writes.none { it.first == 0x07 })
        drive { valve.import(app, state.copy(config = state.config!!.copy(pendingBaud = 1))) }
        assertEquals(1, stand.pendingBaud)
    }

    @Test
    fun cancelledConnectionWaitReleasesTheLink() {
        val stand = StandInValve(Bus.DEVICE_NET).inRange()
        val valve = Valve(app, advert(stand))
        stand.outOfRange()
        val call = CoroutineScope(Dispatchers.IO).launch { valve.initializeEphemeral(app) }
        idleUntil { valve.state.value.isConnected }
        call.cancel()
        idleUntil { !valve.state.value.isConnected }
        // Every link opened during the wait must be closed after the cancel.
        assertTrue(shadowOf(stand.device).bluetoothGatts.all { shadowOf(it).isClosed })
    }

    @Test
    fun connectionThatNeverComesUpTimesOut() = runTest {
        val valve = Valve(Phone.adapter.getRemoteDevice(StandInValve(Bus.DEVICE_NET).address))
        valve.setPersistent()
        var complete: Boolean? = null
        // The assert follows directly, so the callback must already have run with false by the
        // time connect returns.
        valve.connect(app) { complete = it }
        assertEquals(false, complete)
    }
}
