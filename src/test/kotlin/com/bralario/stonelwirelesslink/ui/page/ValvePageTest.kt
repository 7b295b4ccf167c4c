package com.bralario.stonelwirelesslink.ui.page

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.bralario.stonelwirelesslink.stubs.StandInValve
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Opens a stand-in valve from the list of MainActivity, then the pages after Operating Information. */
abstract class ValvePageTest : ConnectedValveTest() {
    /** Lets [ms] of the app's time pass (the looper's clock does not follow the wall clock). */
    private fun pass(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    private fun forward(ms: Long) = runCatching {
        compose.waitUntil(ms) { pass(50); compose.onAllNodesWithContentDescription("Forward action").fetchSemanticsNodes().isNotEmpty() }
    }.isSuccess

    /** Opens [valve] and goes [pages] pages forward, to the one showing [text]. */
    fun open(valve: StandInValve, pages: Int, text: String): StandInValve {
        open(valve)
        repeat(pages) {
            forward(60_000)
            compose.onNodeWithContentDescription("Forward action").performClick()
            compose.waitForIdle()
        }
        await(text)
        return valve
    }
}
