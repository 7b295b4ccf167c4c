package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Test

class DiagnosticDataTest : ValvePageTest() {
    private fun diagnostics(valve: StandInValve) = open(valve, 2, "Device Status")

    /** Opens the confirmation of [button], cancels it, then confirms it. */
    private fun cancelThenConfirm(valve: StandInValve, button: String, id: Int) {
        tap(button)
        tap("Cancel")
        await("Cancel", gone = true)
        assertEquals(0, writesTo(valve, id))
        tap(button)
        await("Cancel")
        // Matched as the clickable node whose text is exactly Reset; onNode fails if none or
        // several nodes match.
        compose.onNode(hasText("Reset") and hasClickAction()).performClick()
        // Waits for exactly one write, so a confirm that wrote twice would time out.
        compose.waitUntil(10_000) { writesTo(valve, id) == 1 }
    }

    @Test fun diagnosticsShowTheValvesValues() {
        val valve = StandInValve(Bus.ASI5)
        // 1500 is expected to show as 1.5 s.
        valve.strokeTimes[0] = 1500
        valve.general = valve.general or 1
        valve.diagnostic = 1
        diagnostics(valve)
        listOf(
            "Stroke Time", "1.5 s", "0.8 s", valve.cycleCount.toString(), valve.lifetimeCycleCount.toString(),
            "25.0 °C", "35.0 °C", "20.0 °C", "Auxiliary 4-20 mA Input", "Aux In 1", "Aux In 2", "Cycle count over limit",
        ).forEach { await(it) }
    }

    @Test fun resetCountIsWrittenOnlyOnceConfirmed() {
        val valve = diagnostics(StandInValve(Bus.DEVICE_NET))
        cancelThenConfirm(valve, "Reset Count", 0x14)
    }

    @Test fun resetTemperatureIsWrittenOnlyOnceConfirmed() {
        val valve = diagnostics(StandInValve(Bus.DEVICE_NET))
        cancelThenConfirm(valve, "Reset Temp", 0x0E)
    }

    @Test fun expeditorOverrideBehindItsWarningRefusesValuesAbove100() {
        val valve = diagnostics(StandInValve(Bus.EXPEDITOR))
        field("0").performClick()
        tap("Cancel")
        field("0").performClick()
        tap("Continue")
        // This is the only editable node on the page at this point; onNode fails if there are
        // several.
        val input = compose.onNode(hasSetTextAction())
        input.performTextReplacement("150")
        // 150 is refused, so no editable field ever shows it.
        compose.onNode(hasSetTextAction() and hasText("150")).assertDoesNotExist()
        input.performTextReplacement("45")
        field("45").performImeAction()
        compose.waitUntil(10_000) { valve.setPoint == 4500 }
        assertEquals(1, writesTo(valve, 0x1C))
    }
}
