/*
 * Each update class holds values already taken from one source, and performUpdate returns a copy
 * of the given ValveState with only its own fields replaced. Because each step takes a state and
 * returns the next one, updates can be chained by feeding one result into the next. Text fields
 * are decoded with decodeToString, while byte fields are stored as arrays. DevTypeUpdate and
 * AddressUpdate parse their bytes first and then hand the result to the lambda builders
 * devTypeUpdate and addressUpdate. The top-level builders wrap an update as a (ValveState) ->
 * ValveState function reference.
 */
package com.bralario.stonelwirelesslink.data.domain.operation

import android.bluetooth.BluetoothGattCharacteristic
import com.bralario.stonelwirelesslink.data.model.Config
import com.bralario.stonelwirelesslink.data.model.ValveState
import unnamed.setStatuses
import unnamed.toAddress
import unnamed.toDeviceTypeNum

/**
 * Turns what one characteristic gave into the next ValveState. PersistentOperationManager builds
 * these from the raw bytes; the read operations reach them through the xxxUpdate functions below.
 */
interface ValveStateUpdate {
    /**
     * Every implementation here leaves the argument untouched and returns a new state built with
     * copy, either directly or through another update's result.
     */
    fun performUpdate(state: ValveState): ValveState
}

class TagUpdate(private val value: ByteArray) : ValveStateUpdate {
    /**
     * decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
     * throwing. Any trailing zero bytes stay in the resulting string.
     */
    override fun performUpdate(state: ValveState) = state.copy(tag = value.decodeToString())
}

class SerialNumberUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(serialNumber = value.decodeToString())
}

class ModelNumberUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(modelNumber = value.decodeToString())
}

class DateCodeUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(dateCode = value.decodeToString())
}

class DescriptionUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(description = value.decodeToString())
}

class AdditionalInfoUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(additionalInfo = value.decodeToString())
}

class DeviceDesignatorUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(deviceDesignator = value.decodeToString())
}

class ModuleInfoUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(moduleInfo = value.decodeToString())
}

class ProtocolParamsUpdate(private val value: ByteArray) : ValveStateUpdate {
    /**
     * The array is stored as it is, without decoding. A data-class copy does not clone arrays, so
     * the new state holds the same array reference that this update holds.
     */
    override fun performUpdate(state: ValveState) = state.copy(protocolParameters = value)
}

class ControllerIdUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(controllerId = value)
}

class DeviceIdUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(deviceId = value)
}

class DevTypeUpdate(private val value: ByteArray) : ValveStateUpdate {
    /**
     * toDeviceTypeNum turns the bytes into the number that the devTypeUpdate lambda writes. The
     * only thing this class adds is the parsing step in front of that builder.
     */
    override fun performUpdate(state: ValveState) = devTypeUpdate(value.toDeviceTypeNum())(state)
}

/**
 * The byte layout depends on the bus type, so the state's own isASI5 picks it.
 */
class AddressUpdate(private val value: ByteArray) : ValveStateUpdate {
    override fun performUpdate(state: ValveState): ValveState {
        // isASI5 is read from the incoming state. An earlier step in the same chain that changes
        // it therefore changes how these bytes are parsed. The first part of the pair goes to
        // address and the second to upperAddress.
        val (position, direction) = value.toAddress(state.isASI5)
        return addressUpdate(position, direction)(state)
    }
}

class ConfigUpdate(private val config: Config) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(config = config)
}

/**
 * The status words in the order the characteristic sends them: general, input, output, error,
 * diagnostic (32-bit) and host. A null positionFeedback keeps the position input.
 */
class StatusUpdate(
    private val status0: Int,
    private val status1: Int,
    private val status2: Int,
    private val status3: Int,
    private val status4: Int,
    private val setPointInput: Int,
    private val positionFeedback: Int?,
) : ValveStateUpdate {
    override fun performUpdate(state: ValveState): ValveState {
        var next = state
        // setStatuses hands back its changes as transforms through the callback. Each transform is
        // applied to next in the order it arrives, so later transforms see the results of earlier
        // ones. isConnectable, however, comes from the original state and not from next.
        setStatuses(status0, status1, status2, status3, status4, setPointInput, state.isConnectable) { next = it(next) }
        // positionFeedback 42 sets positionInput to 42. A null value keeps whatever positionInput
        // holds after the status transforms have run.
        return next.copy(positionInput = positionFeedback ?: next.positionInput)
    }
}

/**
 * Current, last maximum, last minimum, lifetime maximum and lifetime minimum, in degrees.
 */
class TempUpdate(
    private val last: Double,
    private val lastMax: Double,
    private val lastMin: Double,
    private val lifetimeMax: Double,
    private val lifetimeMin: Double,
) : ValveStateUpdate {
    /**
     * ShortTempUpdate writes the three recent readings, and the two lifetime extremes are added on
     * top. This way both classes set the recent fields in the same way.
     */
    override fun performUpdate(state: ValveState) = ShortTempUpdate(last, lastMax, lastMin).performUpdate(state)
        .copy(lifetimeMaxTemperature = lifetimeMax, lifetimeMinTemperature = lifetimeMin)
}

class ShortTempUpdate(
    private val last: Double,
    private val lastMax: Double,
    private val lastMin: Double,
) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) =
        state.copy(lastTemperature = last, lastMaxTemperature = lastMax, lastMinTemperature = lastMin)
}

class CycleCountOnlyUpdate(private val cycleCount: UInt) : ValveStateUpdate {
    /**
     * UInt.toInt keeps the bits, so counts above Int.MAX_VALUE turn negative. For example,
     * 4294967295u becomes -1.
     */
    override fun performUpdate(state: ValveState) = state.copy(cycleCount = cycleCount.toInt())
}

class CycleCountUpdate(private val cycleCount: UInt, private val lifetimeCycleCount: UInt) : ValveStateUpdate {
    /**
     * Both counts pass through UInt.toInt, which keeps the bits. A lifetime count of 3000000000u
     * is stored as -1294967296.
     */
    override fun performUpdate(state: ValveState) =
        state.copy(cycleCount = cycleCount.toInt(), lifetimeCycleCount = lifetimeCycleCount.toInt())
}

class TempOffsetUpdate(private val offset: Short) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(tempOffset = offset)
}

class ReadOnlyAnalogUpdate(private val fourToTwenty: Int, private val positionInput: Short) : ValveStateUpdate {
    /**
     * The Short is widened to Int with its sign kept, so -1 stays -1. fourToTwenty is stored
     * unchanged.
     */
    override fun performUpdate(state: ValveState) =
        state.copy(fourToTwentyInput = fourToTwenty, positionInput = positionInput.toInt())
}

class StrokeTimeUpdate(
    private val closedToOpenStrokeCurrent: Int,
    private val openToClosedStrokeCurrent: Int,
    private val closedBreakCurrent: Int,
    private val openBreakCurrent: Int,
    private val closedToOpenStrokeBaseline: Int,
    private val openToClosedStrokeBaseline: Int,
    private val closedBreakBaseline: Int,
    private val openBreakBaseline: Int,
) : ValveStateUpdate {
    override fun performUpdate(state: ValveState) = state.copy(
        closedToOpenStrokeCurrent = closedToOpenStrokeCurrent,
        openToClosedStrokeCurrent = openToClosedStrokeCurrent,
        closedBreakCurrent = closedBreakCurrent,
        openBreakCurrent = openBreakCurrent,
        closedToOpenStrokeBaseline = closedToOpenStrokeBaseline,
        openToClosedStrokeBaseline = openToClosedStrokeBaseline,
        closedBreakBaseline = closedBreakBaseline,
        openBreakBaseline = openBreakBaseline,
    )
}

/**
 * Each builder below reads c.value once, at the moment the builder is called, and returns
 * performUpdate bound to that value. Applying the function later does not read the characteristic
 * again.
 */
fun valveTagUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = TagUpdate(c.value)::performUpdate

fun serialNumberUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = SerialNumberUpdate(c.value)::performUpdate

fun modelNumberUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = ModelNumberUpdate(c.value)::performUpdate

fun dateCodeUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = DateCodeUpdate(c.value)::performUpdate

fun deviceDescriptionUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = DescriptionUpdate(c.value)::performUpdate

fun additionalInfoUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = AdditionalInfoUpdate(c.value)::performUpdate

fun deviceDesignatorUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = DeviceDesignatorUpdate(c.value)::performUpdate

fun protocolParamsUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = ProtocolParamsUpdate(c.value)::performUpdate

fun deviceIdUpdate(c: BluetoothGattCharacteristic): (ValveState) -> ValveState = DeviceIdUpdate(c.value)::performUpdate

/**
 * This builder returns a plain lambda rather than a class reference. DevTypeUpdate calls it once
 * the number has been parsed.
 */
fun devTypeUpdate(devTypeNum: Int): (ValveState) -> ValveState = { it.copy(deviceTypeNum = devTypeNum) }

/**
 * position is written to address and direction to upperAddress.
 */
fun addressUpdate(position: Int, direction: Int): (ValveState) -> ValveState = { it.copy(address = position, upperAddress = direction) }

fun configUpdate(config: Config): (ValveState) -> ValveState = ConfigUpdate(config)::performUpdate

/**
 * Following the parameter order of ReadOnlyAnalogUpdate, analogPosition becomes fourToTwentyInput
 * and controlValue becomes positionInput.
 */
fun readOnlyAnalogValUpdate(analogPosition: Int, controlValue: Short): (ValveState) -> ValveState =
    ReadOnlyAnalogUpdate(analogPosition, controlValue)::performUpdate

/**
 * The round trip from Int to UInt and back to Int leaves the bits unchanged, so a negative input
 * is stored as the same negative number.
 */
fun cycleCountUpdate(cycleCount: Int, lifetimeCycleCount: Int): (ValveState) -> ValveState =
    CycleCountUpdate(cycleCount.toUInt(), lifetimeCycleCount.toUInt())::performUpdate

fun temperatureUpdate(last: Double, lastMax: Double, lastMin: Double, lifetimeMax: Double, lifetimeMin: Double): (ValveState) -> ValveState =
    TempUpdate(last, lastMax, lastMin, lifetimeMax, lifetimeMin)::performUpdate

fun strokeTimeUpdate(
    closedToOpenStrokeCurrent: Int,
    openToClosedStrokeCurrent: Int,
    closedBreakCurrent: Int,
    openBreakCurrent: Int,
    closedToOpenStrokeBaseline: Int,
    openToClosedStrokeBaseline: Int,
    closedBreakBaseline: Int,
    openBreakBaseline: Int,
): (ValveState) -> ValveState = StrokeTimeUpdate(
    closedToOpenStrokeCurrent,
    openToClosedStrokeCurrent,
    closedBreakCurrent,
    openBreakCurrent,
    closedToOpenStrokeBaseline,
    openToClosedStrokeBaseline,
    closedBreakBaseline,
    openBreakBaseline,
)::performUpdate
