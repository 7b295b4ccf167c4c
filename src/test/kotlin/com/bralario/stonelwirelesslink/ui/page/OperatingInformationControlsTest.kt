package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Test

class OperatingInformationControlsTest : ConnectedValveTest() {
    private val locked = "The device is currently locked by the host. Unlock the device to enable configuration."

    @Test fun lockedValveBlocksGuardedControlsAndWritesNothing() {
        val valve = open(StandInValve(Bus.DEVICE_NET, locked = true))
        // The tag is included so that tapping the tag field must also show the notice.
        for (control in listOf("Set Open", "Reset Node", "250K", valve.tag)) {
            tap(control)
            await(locked)
            tap("Cancel")
            await(locked, gone = true)
        }
        // The list's short visits end with the disconnect command (0x1A); nothing else is written.
        assertEquals(emptyList<Int>(), valve.writes.map { it.first }.filter { it != 0x1A })
        // Nor does the tag field take text, as an accessibility service would set it.
        compose.onNode(hasSetTextAction() and hasText(valve.tag)).assertDoesNotExist()
    }

    @Test fun winkAndStopWink() {
        val valve = open(StandInValve(Bus.IO_LINK))
        // Wink writes 1 and Stop Winking writes 0 to 0x0C, after which the Wink label is back.
        tap("Wink")
        awaitWrite(valve, 0x0C, 1)
        tap("Stop Winking")
        awaitWrite(valve, 0x0C, 0)
        await("Wink")
    }

    @Test fun editTagIsReadBackAndOverlongEditIsRefused() {
        val valve = open(StandInValve(Bus.ASI5))
        // The node is followed by its id, so it is still found after its text changes.
        val tag = field(valve.tag)
        tag.performClick().performTextReplacement("PUMP-7")
        // Done is pressed through the focused view's input connection; the tag is then written as
        // the character codes of PUMP-7.
        done()
        awaitWrite(valve, 0x02, *"PUMP-7".map { it.code }.toIntArray())
        // A 17-character tag is refused and the field keeps PUMP-7.
        tag.performClick().performTextReplacement("12345678901234567")
        tag.assert(hasText("PUMP-7"))
    }

    @Test fun resetNodeSetOpenSetClosedEachBehindItsWarning() {
        val valve = open(StandInValve(Bus.DEVICE_NET))
        for ((button, id) in listOf("Reset Node" to 0x16, "Set Open" to 0x0A, "Set Closed" to 0x0B)) {
            tap(button)
            tap("Continue")
            // Each confirmed command writes a single byte 1 to its own id.
            awaitWrite(valve, id, 1)
        }
    }

    @Test fun teachOnExpeditor() {
        val valve = open(StandInValve(Bus.EXPEDITOR))
        tap("Teach")
        tap("Continue")
        awaitWrite(valve, 0x1B, 0)
    }

    @Test fun forceOutputsBehindWarningCancelWritesNothing() {
        val valve = open(StandInValve(Bus.DEVICE_NET))
        tap("Force On")
        tap("Cancel")
        compose.waitForIdle()
        assertEquals(0, writesTo(valve, 0x08))
        tap("Force On")
        tap("Continue")
        // Force On writes 2 and Force Off writes 1 to 0x08.
        awaitWrite(valve, 0x08, 2)
        tap("Force Off")
        tap("Continue")
        awaitWrite(valve, 0x08, 1)
    }

    @Test fun backToListAsksBeforeDisconnectingAfterAForce() {
        val valve = open(StandInValve(Bus.DEVICE_NET))
        tap("Force On")
        tap("Continue")
        awaitWrite(valve, 0x08, 2)
        // After a force the back arrow asks first; Continue leaves the page and returns to the
        // list showing the valve.
        compose.onNodeWithContentDescription("Backward action").performClick()
        tap("Continue")
        await("Tag", gone = true)
        await(valve.tag)
    }

    @Test fun backToListAsksNothingOnceTheForceItOpenedWithIsRestored() {
        // Output 1 is forced on when the page opens: releasing it asks, forcing it on again is no change.
        val valve = open(StandInValve(Bus.DEVICE_NET).apply { output = 0x101 })
        tap("Force On")
        tap("Continue")
        // On this valve the first Force On writes 0, releasing output 1.
        awaitWrite(valve, 0x08, 0)
        compose.onNodeWithContentDescription("Backward action").performClick()
        tap("Cancel")
        tap("Force On")
        tap("Continue")
        awaitWrite(valve, 0x08, 2)
        // Back to the opening force, the back arrow leaves without a dialog.
        compose.onNodeWithContentDescription("Backward action").performClick()
        await("Tag", gone = true)
        await(valve.tag)
    }

    @Test fun devicePageRecreatedWithoutItsValveGoesBackToTheList() {
        val valve = open(StandInValve(Bus.IO_LINK))
        // A rotation rebuilds the activity; the page comes back without its valve and pops once.
        compose.activityRule.scenario.recreate()
        await("Tag", gone = true)
        await(valve.tag)
    }
}
