package com.bralario.stonelwirelesslink.ui.page

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.bralario.stonelwirelesslink.MainActivity
import com.bralario.stonelwirelesslink.stubs.Phone
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opens a stand-in valve from the list through MainActivity, as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class ConnectedValveTest {
    @get:Rule(order = 0) val phone = Phone
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    fun open(valve: StandInValve): StandInValve {
        valve.inRange()
        // The list finds the valve by its state, so a tap made while an advert changes it is lost.
        for (attempt in 1..3) {
            tap(valve.tag)
            if (runCatching { await("Tag", timeout = 30_000) }.isSuccess) return valve
        }
        error("${valve.tag} did not open")
    }

    fun await(text: String, gone: Boolean = false, timeout: Long = 10_000) = compose.waitUntil(timeout) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() != gone
    }

    fun tap(text: String, index: Int = 0) {
        await(text)
        compose.onAllNodesWithText(text)[index].apply { runCatching { performScrollTo() } }.performClick()
        compose.waitForIdle()
    }

    /** The editable field now showing [text], followed by its node whatever it shows later. */
    fun field(text: String): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        val id = compose.onNode(hasSetTextAction() and hasText(text)).fetchSemanticsNode().id
        return compose.onNode(SemanticsMatcher("field $id") { it.id == id })
    }

    /** Presses the keyboard's action key (Done) in the focused field. */
    fun done() {
        compose.runOnUiThread {
            val view = compose.activity.window.decorView.findFocus()
            view.onCreateInputConnection(EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        compose.waitForIdle()
    }

    /** Waits for the valve to receive a write of [bytes] to characteristic [id]. */
    fun awaitWrite(valve: StandInValve, id: Int, vararg bytes: Int) = compose.waitUntil(15_000) {
        valve.writes.any { (c, b) -> c == id && b.map { it.toInt() and 0xFF } == bytes.toList() }
    }

    fun writesTo(valve: StandInValve, id: Int) = valve.writes.count { it.first == id }
}
