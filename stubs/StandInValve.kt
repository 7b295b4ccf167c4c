// A stand-in for the valve monitor device, which can't be had here. It holds the device's
// registers and plays its side of Bluetooth LE under Robolectric: it advertises (manufacturer id
// 0x0281 with the general, input and output status words, and the root service), answers
// connectGatt with the root service and its characteristics 0x02..0x20, answers reads from its
// registers, applies writes to them (refusing what its lock bits forbid), notifies enabled
// characteristics when a register changes and drops the link on the disconnect command. The byte
// layouts are the ones the app's own operations read and write (data/domain/operation).
package com.bralario.stonelwirelesslink.stubs

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Timer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.timerTask
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothLeScanner

/** The bus types the screens branch on, with the value of the device type register. */
enum class Bus(val deviceType: Int, val label: String, val model: String) {
    DEVICE_NET(3, "DN", "AN33A02-DN1"),
    ASI_STANDARD(1, "ASI", "AN33A02-AS1"),
    ASI_EXTENDED(2, "ASIX", "AN33A02-AX1"),
    ASI5(12, "ASI5", "AN33A02-A51"),
    IO_LINK(13, "IOL", "AN33A02-IL1"),
    EXPEDITOR(58, "EXP", "PI33E02-EX1"),
}

/**
 * One valve. Its registers are plain properties; a test reads them directly, and changes them
 * through [change] when the app should hear of it (notifications and the next advert).
 * `StandInValve(Bus.ASI5, locked = true).inRange(-60)` puts a locked AS-i 5 valve in range.
 */
class StandInValve(val bus: Bus, locked: Boolean = false, val address: String = nextAddress()) {
    private val number = address.takeLast(2).toInt(16)

    var tag = "${bus.label}-$number"
    var serialNumber = "SN%06d".format(number)
    var modelNumber = bus.model
    var dateCode = "2425"
    var description = "Stand-in ${bus.name} valve"
    var additionalInfo = ""
    var designator = when (bus) {
        Bus.ASI5 -> "%03d:Valve $number".format(number)
        Bus.IO_LINK -> "Valve $number"
        else -> ""
    }
    var deviceType = bus.deviceType

    /** Bus address; AS-i 5 addresses are 16 bits. */
    var busAddress = when (bus) {
        Bus.DEVICE_NET -> 10 + number
        Bus.ASI5 -> 16 + number
        Bus.ASI_STANDARD, Bus.ASI_EXTENDED -> number
        else -> 0
    }

    /** Second address byte: the pending address (DeviceNet), 'A' or 'B' (AS-i extended). */
    var upperAddress = if (bus == Bus.ASI_EXTENDED) 'A'.code else busAddress
    var baud = if (bus == Bus.DEVICE_NET) 1 else 0
    var pendingBaud = baud
    var protocolConfig = 0
    var platformConfig = 0

    /** AS-i 5 profile id (3 bytes), priority, process data watchdog, energy saving group. */
    var advancedConfig = if (bus == Bus.ASI5) byteArrayOf(0x01, 0x02, 0x0A, 0, 0, 0) else ByteArray(6)

    /** Status words: 0x02 override unlocked, 0x20 non-critical unlocked, 0x04 winking. */
    var general = if (locked) 0 else UNLOCKED
    var input = 0x02
    var output = 0
    var error = 0
    var diagnostic = 0
    var host = if (bus == Bus.ASI5) 0x0041 else 0

    /** Expeditor set point in hundredths of a percent, sent in the status word of the host. */
    var setPoint = 0
    var fourToTwenty = 0
    var positionInput = 0

    /** Quarter degrees: current, max, min, lifetime max, lifetime min. */
    val temperatures = shortArrayOf(100, 140, 80, 180, 40)
    var tempOffset = 0
    var cycleCount = 1200 + number
    var lifetimeCycleCount = 54000 + number

    /** Milliseconds: c->o, o->c, closed break, open break (last), then the same four baselines. */
    val strokeTimes = intArrayOf(850, 900, 120, 130, 800, 880, 110, 125)
    var moduleInfo = "Stand-in module"
    var protocolParameters = if (bus == Bus.ASI5 || bus == Bus.IO_LINK) defaultParameters() else ByteArray(0)
    var deviceId = when (bus) {
        Bus.ASI5 -> byteArrayOf(0x0D, 0x11, 0x22, 0x33, 0x44, 0x55, number.toByte())
        Bus.IO_LINK -> byteArrayOf(0x00, 0x01, 0x02, number.toByte())
        else -> ByteArray(0)
    }
    var controllerId = if (bus == Bus.ASI5) byteArrayOf(0x0C, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06) else ByteArray(0)
    var rssi = -60

    /** Every write the app sent, accepted or refused: characteristic number and bytes. */
    val writes = CopyOnWriteArrayList<Pair<Int, ByteArray>>()

    var locked: Boolean
        get() = general and UNLOCKED == 0
        set(value) { general = if (value) general and UNLOCKED.inv() else general or UNLOCKED }

    var isInRange = false
        private set
    private var sandbox: Application? = null
    private var stored: ScanResult? = null
    private val links = CopyOnWriteArrayList<Link>()
    private val main = Handler(Looper.getMainLooper())

    val device: BluetoothDevice get() = Phone.adapter.getRemoteDevice(address)

    /** Advertises at [rssi] (now and every 5 s) and answers connections. */
    fun inRange(rssi: Int = this.rssi): StandInValve {
        this.rssi = rssi
        isInRange = true
        sandbox = RuntimeEnvironment.getApplication()
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            links += Link(gatt)
            // Reported a moment later, as a device would, and never while out of range.
            if (isInRange) main.post { if (!shadowOf(gatt).isClosed) shadowOf(gatt).notifyConnection(address) }
        }
        if (this !in air) air += this
        advertise()
        return this
    }

    /** Stops advertising and drops every link. */
    fun outOfRange() {
        isInRange = false
        air -= this
        Phone.adapter.bluetoothLeScanner?.let { storedResults(shadowOf(it)).remove(stored) }
        stored = null
        links.forEach { it.drop() }
    }

    /** Sends one advert with the current status words to every running scan. */
    fun advertise() {
        val scanner = Phone.adapter.bluetoothLeScanner ?: return
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertBytes()), rssi, System.nanoTime())
        // The shadow hands stored results to each new scan; one is enough, live adverts follow.
        if (stored == null) shadowOf(scanner).addScanResult(result).also { stored = result }
        shadowOf(scanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Applies [block] to the registers, then notifies what it changed and advertises. */
    fun <T> change(block: StandInValve.() -> T): T {
        val before = (FIRST..LAST).map { valueOf(it) }
        val result = block()
        for (link in links) for (c in link.service.characteristics) {
            val id = id(c)
            val value = valueOf(id)
            c.value = value
            if (!value.contentEquals(before[id - FIRST]) && c.uuid in link.notifying) link.notify(c, value)
        }
        if (isInRange) advertise()
        return result
    }

    private fun advertBytes(): ByteArray = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN)
        .put(byteArrayOf(2, 0x01, 0x06, 17, 0x07))
        .putLong(ROOT.leastSignificantBits).putLong(ROOT.mostSignificantBits)
        .put(byteArrayOf(9, 0xFF.toByte())).putShort(0x0281)
        .putShort(general.toShort()).putShort(input.toShort()).putShort(output.toShort())
        .array()

    /** What a read of characteristic [id] answers. */
    fun valueOf(id: Int): ByteArray = when (id) {
        0x02 -> tag.toByteArray()
        0x03 -> serialNumber.toByteArray()
        0x04 -> modelNumber.toByteArray()
        0x05 -> dateCode.toByteArray()
        0x06 -> if (bus == Bus.ASI5) le16(busAddress) else byteArrayOf(busAddress.toByte(), upperAddress.toByte())
        0x07 -> byteArrayOf(baud.toByte(), pendingBaud.toByte()) + le16(protocolConfig, platformConfig) + advancedConfig.copyOf(6)
        0x08 -> byteArrayOf((output and 0x01).toByte())
        0x09 -> byteArrayOf((output shr 1 and 0x01).toByte())
        0x0C -> byteArrayOf((general shr 2 and 0x01).toByte())
        0x0D -> le16(general, input, output, error, diagnostic, diagnostic shr 16, if (bus == Bus.EXPEDITOR) setPoint else host)
        0x0E -> le16(*temperatures.map { it.toInt() }.toIntArray())
        0x0F -> byteArrayOf(deviceType.toByte())
        0x12 -> description.toByteArray()
        0x13 -> additionalInfo.toByteArray()
        0x14 -> ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(cycleCount).putInt(lifetimeCycleCount).array()
        0x15 -> le16(tempOffset)
        0x17 -> le16(fourToTwenty, positionInput)
        0x18 -> moduleInfo.toByteArray()
        0x19 -> le16(*strokeTimes)
        0x1C -> le16(setPoint)
        0x1D -> designator.toByteArray()
        0x1E -> protocolParameters.copyOf()
        0x1F -> controllerId.copyOf()
        0x20 -> deviceId.copyOf()
        else -> byteArrayOf(0)
    }

    /** Applies a write of [b] to characteristic [id]; returns the GATT status it answers. */
    private fun write(id: Int, b: ByteArray): Int {
        writes += id to b
        val overrideUnlocked = general and 0x02 != 0
        val allowed = when (id) {
            0x0C, 0x1A -> true
            0x02, 0x0E, 0x12, 0x13, 0x14 -> overrideUnlocked || general and 0x20 != 0
            0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x16, 0x1B, 0x1C, 0x1D, 0x1E -> overrideUnlocked
            else -> false
        }
        if (!allowed) return BluetoothGatt.GATT_WRITE_NOT_PERMITTED
        fun at(i: Int) = if (i < b.size) b[i].toInt() and 0xFF else 0
        when (id) {
            0x02 -> tag = b.decodeToString()
            0x12 -> description = b.decodeToString()
            0x13 -> additionalInfo = b.decodeToString()
            0x1D -> designator = b.decodeToString()
            0x1E -> protocolParameters = b.copyOf()
            // [reset, address] for DeviceNet (0xAA: now, else pending), [msb, lsb] for AS-i 5,
            // [letter or 0, address] for the others.
            0x06 -> when (bus) {
                Bus.DEVICE_NET -> {
                    upperAddress = at(1)
                    if (at(0) == 0xAA) busAddress = at(1)
                }
                Bus.ASI5 -> {
                    busAddress = at(0) shl 8 or at(1)
                    upperAddress = busAddress
                }
                else -> {
                    busAddress = at(1)
                    if (at(0) != 0) upperAddress = at(0)
                }
            }
            // [0xAA (now) or 0x00 (pending), baud, protocol config low byte], or the whole image.
            0x07 -> if (b.size >= 6) {
                baud = at(0)
                pendingBaud = at(1)
                protocolConfig = at(2) or (at(3) shl 8)
                platformConfig = at(4) or (at(5) shl 8)
                if (b.size > 6) advancedConfig = b.copyOfRange(6, minOf(b.size, 12)).copyOf(6)
            } else {
                pendingBaud = at(1)
                if (at(0) == 0xAA) baud = at(1)
                if (b.size == 3) protocolConfig = protocolConfig and 0xFF00 or at(2)
            }
            // 0 releases the force, 1 forces the output off, 2 forces it on.
            0x08 -> output = force(output, at(0), 0x100, 0x01)
            0x09 -> output = force(output, at(0), 0x200, 0x02)
            0x0A -> input = input and 0x03.inv() or 0x01
            0x0B -> input = input and 0x03.inv() or 0x02
            0x0C -> general = if (at(0) != 0) general or 0x04 else general and 0x04.inv()
            0x0E -> {
                temperatures[1] = temperatures[0]
                temperatures[2] = temperatures[0]
            }
            // Resets the cycle count and the last stroke times (0x8000: not measured yet).
            0x14 -> {
                cycleCount = 0
                for (i in 0..3) strokeTimes[i] = 0x8000
            }
            0x16 -> if (bus == Bus.DEVICE_NET) {
                busAddress = upperAddress
                baud = pendingBaud
            }
            // Teaching (error bit 8) replaces "needs teach" (bit 9) until the teach ends.
            0x1B -> {
                error = error or 0x100 and 0x200.inv()
                main.postDelayed({ change { error = error and 0x100.inv() } }, 3000)
            }
            0x1C -> {
                setPoint = at(0) or (at(1) shl 8)
                positionInput = setPoint
                input = input and 0x03.inv() or (if (setPoint >= 10000) 0x01 else if (setPoint <= 0) 0x02 else 0)
            }
        }
        return BluetoothGatt.GATT_SUCCESS
    }

    private fun force(out: Int, force: Int, forced: Int, on: Int) = when (force) {
        0 -> out and forced.inv()
        1 -> out or forced and on.inv()
        else -> out or forced or on
    }

    /** One connection: the valve's end of it sits between the shadow and the app's callback. */
    private inner class Link(val gatt: BluetoothGatt) : BluetoothGattCallback() {
        val app: BluetoothGattCallback = shadowOf(gatt).gattCallback
        val service = BluetoothGattService(ROOT, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notifying: MutableSet<UUID> = java.util.concurrent.ConcurrentHashMap.newKeySet()

        init {
            for (id in FIRST..LAST) {
                val c = BluetoothGattCharacteristic(uuid(id), PROPERTIES, PERMISSIONS)
                c.addDescriptor(BluetoothGattDescriptor(CCCD, PERMISSIONS))
                c.value = valueOf(id)
                service.addCharacteristic(c)
                shadowOf(gatt).allowCharacteristicNotification(c)
            }
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).setGattCallback(this)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) return app.onConnectionStateChange(gatt, status, newState)
            links -= this
            // A phone reports a lost link later, and not at all once the app has closed it.
            main.post { if (!shadowOf(gatt).isClosed) app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val fresh = valueOf(id(c))
            c.value = fresh
            app.onCharacteristicRead(gatt, c, fresh, status)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val id = id(c)
            val answer = change { write(id, c.value ?: ByteArray(0)) }
            c.value = valueOf(id)
            app.onCharacteristicWrite(gatt, c, answer)
            if (id == 0x1A) drop()
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            if (d.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) notifying += d.characteristic.uuid
            else notifying -= d.characteristic.uuid
            app.onDescriptorWrite(gatt, d, status)
        }

        fun notify(c: BluetoothGattCharacteristic, value: ByteArray) = app.onCharacteristicChanged(gatt, c, value)

        fun drop() = main.post { shadowOf(gatt).notifyDisconnection(address) }
    }

    companion object {
        const val UNLOCKED = 0x22
        private const val FIRST = 0x02
        private const val LAST = 0x20
        val ROOT: UUID = uuid(0x01)
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val PROPERTIES = BluetoothGattCharacteristic.PROPERTY_READ or
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY
        private const val PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        private var count = 0
        private val air = CopyOnWriteArrayList<StandInValve>()

        /** A valve keeps advertising while in range, as the app marks it out of range after 15 s. */
        private val advertiser = Timer("stand-in valves", true).apply {
            schedule(timerTask {
                for (valve in air) {
                    if (valve.sandbox !== RuntimeEnvironment.getApplication()) air -= valve
                    else runCatching { valve.advertise() }
                }
            }, 5000, 5000)
        }

        fun uuid(id: Int): UUID = UUID.fromString("%08x-5ecb-11e2-8ee5-1040f3918a5a".format(id))

        fun id(c: BluetoothGattCharacteristic) = (c.uuid.mostSignificantBits ushr 32).toInt()

        @Synchronized
        private fun nextAddress() = "00:11:22:33:44:%02X".format(++count)

        /** Stops the valves of earlier tests; [Phone.setUp] calls it. */
        fun clear() = air.clear()

        private fun le16(vararg v: Int): ByteArray {
            val buffer = ByteBuffer.allocate(v.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            v.forEach { buffer.putShort(it.toShort()) }
            return buffer.array()
        }

        /** Cycle count alarm at 1,000,000; stroke alarms at 5 s max, 0.5 s min; beyond 5 %; all alarms on. */
        private fun defaultParameters() = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN)
            .put(10, byteArrayOf(0x40, 0x42, 0x0F, 0x00)).putShort(14, 5000).putShort(16, 500)
            .putShort(18, 5000).putShort(20, 500).put(22, 5).put(23, 5).put(24, 0x3F).array()

        @Suppress("UNCHECKED_CAST")
        private fun storedResults(s: ShadowBluetoothLeScanner) = ShadowBluetoothLeScanner::class.java
            .getDeclaredField("scanResults").apply { isAccessible = true }.get(s) as MutableSet<ScanResult>
    }
}
