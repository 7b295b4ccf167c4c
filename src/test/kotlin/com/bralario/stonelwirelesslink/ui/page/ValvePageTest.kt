package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

    /** Lets [ms] of the app's time pass (the looper's clock does not follow the wall clock). */
    private fun pass(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    private fun forward(ms: Long) = runCatching {
        compose.waitUntil(ms) { pass(50); compose.onAllNodesWithContentDescription("Forward action").fetchSemanticsNodes().isNotEmpty() }
    }.isSuccess

    /** Connects to [valve] once the list has read it, and goes [pages] pages forward, to the one showing [text]. */
    fun open(valve: StandInValve, pages: Int, text: String): StandInValve {
        valve.inRange()
        ActivityScenario.launch(MainActivity::class.java)
        // The list reads the valve over a short link that ends with the disconnect command (0x1A).
        compose.waitUntil(30_000) { pass(50); writesTo(valve, 0x1A) > 0 }
        pass(1000)
        tap(valve.tag)
        // The list navigates only when the reads end before its connect call returns (a race the
        // app loses on a cold start); one more try, after cancelling, then wins it.
        if (!forward(20_000)) {
            tap("Cancel")
            tap(valve.tag)
        }
        repeat(pages) {
            forward(60_000)
            compose.onNodeWithContentDescription("Forward action").performClick()
            compose.waitForIdle()
        }
        await(text)
        return valve
    }

    fun await(text: String, gone: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() != gone
    }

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

    fun writesTo(valve: StandInValve, id: Int) = valve.writes.count { it.first == id }
}
