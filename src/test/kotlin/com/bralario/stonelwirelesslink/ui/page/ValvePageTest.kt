package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.bralario.stonelwirelesslink.MainActivity
import com.bralario.stonelwirelesslink.stubs.Phone
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Rule
import org.junit.runner.RunWith
import android.os.Looper
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opens a stand-in valve from the list of MainActivity, then the pages after Operating Information. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class ValvePageTest {
    @get:Rule(order = 0) val phone = Phone
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /** Connects to [valve] and goes [pages] pages forward from Operating Information, to the one showing [text]. */
    fun open(valve: StandInValve, pages: Int, text: String): StandInValve {
        valve.inRange()
        ActivityScenario.launch(MainActivity::class.java)
        await(valve.modelNumber)
        tap(valve.tag)
        repeat(pages) {
            try { compose.waitUntil(60_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                compose.onAllNodesWithContentDescription("Forward action").fetchSemanticsNodes().isNotEmpty()
            } }
            catch (e: Throwable) { println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(99)); throw e }
            compose.onNodeWithContentDescription("Forward action").performClick()
            compose.waitForIdle()
        }
        await(text)
        return valve
    }

    fun await(text: String, gone: Boolean = false) = try { compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() != gone
    } } catch (e: Throwable) { println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(99)); throw e }

    fun tap(text: String) {
        await(text)
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** The editable field showing [text]. */
    fun field(text: String): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNode(hasSetTextAction() and hasText(text))
    }

    /** Waits for the valve to receive a write of [bytes] to characteristic [id]. */
    fun awaitWrite(valve: StandInValve, id: Int, vararg bytes: Int) = compose.waitUntil(10_000) {
        valve.writes.any { (c, b) -> c == id && b.map { it.toInt() and 0xFF } == bytes.toList() }
    }

    fun writesTo(valve: StandInValve, id: Int) = valve.writes.count { it.first == id }
}
