package com.bralario.stonelwirelesslink.ui.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.bralario.stonelwirelesslink.MainActivity
import com.bralario.stonelwirelesslink.stubs.Bus
import com.bralario.stonelwirelesslink.stubs.Phone
import com.bralario.stonelwirelesslink.stubs.StandInValve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppShellTest {
    /**
     * Phone is the outer rule, so it is ready before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0) val phone = Phone
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The shadow application records each started activity, so link tests can read the intent
     * without a real browser or dialer.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun openDrawer() {
        rule.onNodeWithContentDescription("Navigation icon").performClick()
        rule.waitForIdle()
    }

    // The drawer's switches in order: Signal, Tag (A-Z), Tag (Z-A) or Distance, Tag, Cycles, Errors
    private fun drawerSwitch(index: Int) = rule.onAllNodes(isToggleable())[index].performClick()

    /**
     * Bounds in root give each row's place on screen, so comparing tops checks the list's order.
     */
    private fun top(node: SemanticsNodeInteraction) = node.fetchSemanticsNode().boundsInRoot.top

    /**
     * nextStartedActivity takes the oldest recorded start off the queue, so each call returns a
     * different intent.
     */
    private fun startedUrl(): String? = app.nextStartedActivity?.data?.toString()

    /**
     * Registering one activity for ACTION_VIEW lets the Custom Tab and web intents resolve in the
     * shadow package manager.
     */
    private fun browserInstalled() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } },
        )

    @Test fun startsOnHomeWithTopBarAndDrawer() {
        rule.onNodeWithContentDescription("Logo").assertExists()
        rule.onNodeWithText("Scanning for devices...").assertExists()
        // The drawer starts closed, so its items exist but are not displayed.
        rule.onNodeWithText("Sort").assertIsNotDisplayed()
        openDrawer()
        listOf("Sort", "Filter", "About", "Contact Us", "User Guide").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        // Export and Import stay hidden, as BuildConfig's flags say
        rule.onNodeWithText("Export").assertDoesNotExist()
        rule.onNodeWithText("Import").assertDoesNotExist()
    }

    @Test fun sortAndFilterReorderAndNarrowTheList() {
        // BRAVO has the stronger signal, -50 against -70, so the default signal sort lists it
        // above ALPHA.
        StandInValve(Bus.ASI5).apply { tag = "BRAVO" }.inRange(-50)
        StandInValve(Bus.IO_LINK).apply { tag = "ALPHA" }.inRange(-70)
        rule.waitUntil(120_000) { listOf("ALPHA", "BRAVO").all { rule.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() } }
        val alpha = { rule.onAllNodesWithText("ALPHA", substring = true).onFirst() }
        val bravo = { rule.onAllNodesWithText("BRAVO", substring = true).onFirst() }
        assertTrue(top(bravo()) < top(alpha()))
        openDrawer()
        rule.onNodeWithText("Sort").performClick()
        // Switch 1 is Tag (A-Z) in the sort section, which puts ALPHA first.
        drawerSwitch(1)
        rule.waitForIdle()
        assertTrue(top(alpha()) < top(bravo()))
        rule.onNodeWithText("Sort").performClick()
        rule.onNodeWithText("Filter").performClick()
        // With the filter section open, switch 1 is the Tag filter, and its text field takes the
        // query.
        drawerSwitch(1)
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("BRA")
        rule.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
        rule.waitForIdle()
        // The query "BRA" leaves only BRAVO.
        rule.onAllNodesWithText("ALPHA", substring = true).assertCountEquals(0)
        bravo().assertExists()
    }

    @Test fun drawerItemShowsItsHelpText() {
        openDrawer()
        rule.onNodeWithText("Sort").performClick()
        rule.onNodeWithContentDescription("More Information").performClick()
        rule.onNodeWithText("Choose the order in which the devices are listed.").assertExists()
    }

    @Test fun aboutShowsVersionAndOpensPrivacyPolicy() {
        browserInstalled()
        openDrawer()
        rule.onNodeWithText("About").performClick()
        // Only the version text is matched, as a substring of the About text.
        rule.onNodeWithText("1.0.563", substring = true).assertExists()
        rule.onNodeWithText("View Privacy Policy").performClick()
        assertEquals("https://www.vendor.example/privacy-policy", startedUrl())
    }

    @Test fun contactDialsTheNumberAndOpensTheWebsite() {
        browserInstalled()
        openDrawer()
        rule.onNodeWithText("Contact Us").performClick()
        rule.onNodeWithText("Call").performClick()
        val dial = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+1-555-0100", dial.data.toString())
        rule.onNodeWithText("Visit Website").performClick()
        assertEquals("https://www.vendor.example/", startedUrl())
    }

    @Test fun userGuideOpensInACustomTab() {
        browserInstalled()
        openDrawer()
        rule.onNodeWithText("User Guide").performClick()
        val tab = app.nextStartedActivity
        assertEquals("https://www.vendor.example/user-guide", tab.data.toString())
        // The session extra is what marks this intent as a Custom Tab launch rather than a plain
        // browser view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test fun withoutABrowserTheBrowserNotFoundDialogShows() {
        // With activity checking on, a start that no activity resolves throws
        // ActivityNotFoundException, which showCustomTab catches to run its no-browser callback.
        app.checkActivities(true)
        openDrawer()
        rule.onNodeWithText("User Guide").performClick()
        rule.onNodeWithText("Browser Not Found").assertExists()
    }
}
