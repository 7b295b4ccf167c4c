package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Test

class OperatingInformationAddressTest : ConnectedValveTest() {
    /** Taps the address field, confirms the warning and types [typed] into it. */
    private fun edit(current: String, typed: String): SemanticsNodeInteraction {
        val address = field(current)
        address.performClick()
        tap("Continue")
        return address.apply { performTextReplacement(typed) }
    }

    @Test fun deviceNetAddressResetNowAndLaterAndOutOfRangeKeystroke() {
        val valve = open(StandInValve(Bus.DEVICE_NET))
        val current = valve.busAddress.toString()
        // 64 is refused, so the field keeps showing the current address.
        val address = edit(current, "64").assert(hasText(current))
        address.performTextReplacement("42")
        address.performImeAction()
        tap("Reset Now")
        awaitWrite(valve, 0x06, 0xAA, 42)
        assertEquals(42, valve.busAddress)
        edit("42", "43").performImeAction()
        tap("Reset Later")
        awaitWrite(valve, 0x06, 0, 43)
        await("DeviceNet Address (pending)")
        assertEquals(42, valve.busAddress)
        // Done on the unedited field, which shows "42 (43)", reports 42 alone.
        field("42 (43)").performClick()
        tap("Continue")
        field("42 (43)").performImeAction()
        tap("Reset Now")
        compose.waitUntil(10_000) { valve.upperAddress == 42 }
    }

    @Test fun asiStandardAddressIsWrittenAtOnce() {
        val asi = open(StandInValve(Bus.ASI_STANDARD))
        edit(asi.busAddress.toString(), "7").performImeAction()
        awaitWrite(asi, 0x06, 0, 7)
    }

    @Test fun asi5AddressIsWrittenAtOnce() {
        val valve = open(StandInValve(Bus.ASI5))
        edit(valve.busAddress.toString(), "1234").performImeAction()
        // 1234 is 0x04D2, written high byte first as 0x04, 0xD2.
        awaitWrite(valve, 0x06, 0x04, 0xD2)
        assertEquals(1234, valve.busAddress)
    }

    @Test fun lockedAsiAddressTakesNoText() {
        val valve = open(StandInValve(Bus.ASI_STANDARD, locked = true))
        await(valve.busAddress.toString())
        // Locked, the address is shown but no editable field holds it.
        compose.onNode(hasSetTextAction() and hasText(valve.busAddress.toString())).assertDoesNotExist()
    }

    @Test fun asiExtendedAddressTakesItsLetterFromTheButtons() {
        val valve = open(StandInValve(Bus.ASI_EXTENDED))
        // The extended address shows its number followed by a letter, here A.
        val address = edit("${valve.busAddress}A", "12")
        // B is tapped only after the keyboard's insets have been reported to the page.
        showKeyboard()
        tap("B")
        address.assert(hasText("12B")).performImeAction()
        // The letter's character code is written before the number.
        awaitWrite(valve, 0x06, 'B'.code, 12)
    }

    @Test fun deviceNetBaudResetNowIsAppliedAndLaterIsPending() {
        val valve = open(StandInValve(Bus.DEVICE_NET))
        tap("250K")
        tap("Reset Now")
        // 250K goes out as 2, after the same 0xAA first byte as an immediate address reset.
        awaitWrite(valve, 0x07, 0xAA, 2)
        assertEquals(2, valve.baud)
        tap("500K")
        tap("Reset Later")
        awaitWrite(valve, 0x07, 0, 3)
        // Reset Later marks both the chosen rate and the Baud label as pending.
        await("500K (pending)")
        await("Baud (pending)")
        assertEquals(2, valve.baud)
    }

    /** Reports the soft keyboard's insets to the page, as the system does when it opens. */
    private fun showKeyboard() {
        compose.runOnUiThread {
            val root = compose.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
            // Reports a 600-pixel bottom IME inset, marked visible, on the first child of the
            // activity's content view.
            val insets = WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 600))
                .setVisible(WindowInsetsCompat.Type.ime(), true).build()
            ViewCompat.dispatchApplyWindowInsets(root, insets)
        }
        compose.waitForIdle()
    }
}
