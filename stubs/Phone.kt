// A stand-in for the phone's side of Bluetooth under Robolectric: the runtime permissions the
// user grants, the Bluetooth adapter switched on, and the system's answer to the app's request to
// turn Bluetooth on (ACTION_REQUEST_ENABLE). As a JUnit rule (`@get:Rule(order = 0) val phone =
// Phone`) it sets the phone up before the activity of a later rule starts.
package com.bralario.stonelwirelesslink.stubs

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object Phone : TestWatcher() {
    private val permissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    val adapter: BluetoothAdapter
        get() = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)!!.adapter

    override fun starting(description: Description) = setUp()

    /** Grants the permissions, switches Bluetooth on and stops the valves of earlier tests. */
    fun setUp(app: Application = RuntimeEnvironment.getApplication()) {
        StandInValve.clear()
        shadowOf(app).grantPermissions(*permissions)
        bluetooth(true)
    }

    /** Switches the adapter and tells the app, as the system does. */
    fun bluetooth(on: Boolean) {
        shadowOf(adapter).setEnabled(on)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF),
        )
    }

    /** Answers a pending request to turn Bluetooth on as a user who agrees; false if none is pending. */
    fun answerEnableRequest(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (app.peekNextStartedActivity()?.action != BluetoothAdapter.ACTION_REQUEST_ENABLE) return false
        app.nextStartedActivity
        if (!adapter.isEnabled) bluetooth(true)
        return true
    }

    /**
     * Runs [block] off the main thread and meanwhile idles the main looper, where the valves
     * report connections, until it ends (at most [timeoutMs]).
     */
    fun <T> await(timeoutMs: Long = 30_000, block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        val end = System.currentTimeMillis() + timeoutMs
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(job.isCompleted) { "Still waiting after $timeoutMs ms" }
        return runBlocking { job.await() }
    }
}
