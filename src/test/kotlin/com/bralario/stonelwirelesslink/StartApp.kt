package com.bralario.stonelwirelesslink

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.Phone
import com.bralario.stonelwirelesslink.stubs.StandInValve
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (not a test: the name keeps it out of `mvn test`). It launches the app from its
 * manifest as a phone's launcher does, with stand-in valves of four bus types in range, waits
 * until the home list shows their tags, prints the screen's texts and saves it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    /**
     * Order 0 makes Phone the outer rule, set up before the compose rule and torn down after it.
     */
    @get:Rule(order = 0) val phone = Phone
    /**
     * An empty compose rule launches no activity itself; it only lets the test query whatever
     * Compose content the scenario below puts on screen.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Signal strengths from -48 down to -83 give the list four distinct ranks; one valve is
        // locked so that its row can differ.
        val valves = listOf(
            StandInValve(Bus.DEVICE_NET).inRange(-48),
            StandInValve(Bus.ASI_EXTENDED).inRange(-61),
            StandInValve(Bus.ASI5, locked = true).inRange(-70),
            StandInValve(Bus.IO_LINK).inRange(-83),
        )
        // The intent comes from the package manager, so launch follows whatever launcher activity
        // the manifest declares; the !! fails at once if none is declared.
        val app = RuntimeEnvironment.getApplication()
        val scenario = ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        try {
            // Up to 120 seconds for all four tags; substring matching lets a tag be found inside a
            // longer row text.
            compose.waitUntil(120_000) {
                valves.all { compose.onAllNodesWithText(it.tag, substring = true).fetchSemanticsNodes().isNotEmpty() }
            }
        } finally {
            compose.waitForIdle()
            println("Screen:")
            // The unmerged tree keeps each child's own text apart, where the merged tree would
            // fold a row's texts into one node.
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size, so it covers the whole window,
                // system bar areas included.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The relative path resolves against the run's working directory.
                File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Saved target/start.png")
        }
    }

    /**
     * Collects depth-first, each node's Text entries before its EditableText and then its
     * children's, so the printout follows the tree's order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { texts(it) }
}
