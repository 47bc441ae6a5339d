/*
 * Drives the app's activities under Robolectric, moving the main looper's clock only through idle,
 * so the splash's 2 s and each screen's 6 s interstitial delay are checked to the millisecond. It
 * also checks that each button starts its screen, and covers the options menu, the drawer items
 * and the back-press flow. A single MainActivity is built lazily for each test instance, and what
 * an action started is read by popping the started-activity queue.
 */
package com.solbetia.simpuk

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.facebook.ads.AdView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val market = "market://details?id=com.solbetia.simpuk"
    private val developerPage = "https://play.google.com/store/apps/developer?id=App+Peace"
    /**
     * Pairs each main-screen button id with the activity it must start; the ad test walks the same
     * list, so a screen added here is covered by both.
     */
    private val screens = listOf(
        R.id.sbtn1 to Button1::class.java, R.id.sbtn2 to Button2::class.java,
        R.id.sbtn3 to Button3::class.java, R.id.sbtn4 to Button4::class.java,
        R.id.sbt5 to Button5::class.java, R.id.sbt6 to Button6::class.java,
        R.id.sbt7 to Button7::class.java, R.id.sbt8 to Button8::class.java,
        R.id.sbt9 to Button9::class.java, R.id.sbt10 to Button10::class.java,
        R.id.sbt11 to Button11::class.java, R.id.sbt12 to Button12::class.java,
    )

    /**
     * setup() runs create through resume, so menus and the drawer are live; tests that never touch
     * main never build it.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val drawer by lazy { main.findViewById<DrawerLayout>(R.id.drawer_layout) }

    /**
     * Runs every main-looper task due within the span and moves the clock forward by exactly that
     * much; idle(0) runs only what is already due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Counts exact matches of the message the screens log in onInterstitialDisplayed; changing
     * that text or the tag silently zeroes this count.
     */
    private fun shownInterstitials() =
        ShadowLog.getLogsForTag("Peace_facebook_ads").count { it.msg == "Interstitial ad displayed." }

    /** Lets the drawer's animation run to its end. */
    private fun settle() = repeat(60) {
        idle(16)
        drawer.computeScroll()
    }

    /** Picks a drawer item with the drawer open, and returns what it started. */
    private fun navigate(id: Int): Intent? {
        // Opened without animation, so the item is picked from a fully open drawer and the check
        // below proves the item's handler closed it.
        drawer.openDrawer(GravityCompat.START, false)
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Popping the queue means null here says the item started nothing.
        return shadowOf(main).nextStartedActivity
    }

    private fun assertChooser(link: String, started: Intent) {
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        assertEquals("Share Via", started.getStringExtra(Intent.EXTRA_TITLE))
        // The single-argument getParcelableExtra is deprecated on newer APIs but still returns the
        // wrapped intent.
        @Suppress("DEPRECATION")
        val send = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun assertView(link: String, started: Intent?) {
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(link, started.dataString)
    }

    @Test
    fun splashOpensMainAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // The splash is only created, so its delayed start is posted then: nothing at 1999 ms, the
        // start at exactly 2000 ms.
        idle(1999)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachButtonOpensItsScreen() {
        for ((id, screen) in screens) {
            // Each click's intent is popped at once, so the next pass reads only its own.
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun screenShowsBannerThenInterstitialSixSecondsAfterLoadAndGoesUp() {
        for ((_, screen) in screens) {
            // Cleared per screen so the count covers this screen's interstitial alone.
            ShadowLog.clear()
            // The load is reported on the first idle after onCreate, so the clock counts from it.
            val activity = Robolectric.buildActivity(screen).create().get()
            val banner = activity.findViewById<LinearLayout>(R.id.Peace_Facebook_bannera)
            assertTrue(banner.getChildAt(0) is AdView)
            // Load is reported at t=0 of this idle and show is posted for t=6000, so 5999 ms gives
            // 0 and one more gives 1.
            idle(5999)
            assertEquals(0, shownInterstitials())
            idle(1)
            assertEquals(screen.name, 1, shownInterstitials())

            // android.R.id.home is the toolbar's up arrow that each screen enables; the next line
            // checks it leads back to MainActivity.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home))
            assertEquals(MainActivity::class.java.name, activity.supportParentActivityIntent!!.component!!.className)
        }
    }

    @Test
    fun screenClosedBeforeSixSecondsShowsNoInterstitial() {
        val controller = Robolectric.buildActivity(Button1::class.java).setup()
        idle(3000)
        // Destroying at 3000 ms marks the interstitial invalidated, so when its 6000 ms task runs
        // the guard skips show.
        controller.pause().stop().destroy()
        idle(6000)
        assertEquals(0, shownInterstitials())
    }

    @Test
    fun privacyShowsTheLoginDialog() {
        shadowOf(main).clickMenuItem(R.id.privacy)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog.window!!.decorView).innerText().contains(main.getString(R.string.privacy_text)))
        assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
    }

    /**
     * The options-menu share sends the developer page, while the drawer share sends the market
     * link.
     */
    @Test
    fun optionsShareSendsTheStoreLink() {
        shadowOf(main).clickMenuItem(R.id.share)
        assertChooser(developerPage, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun drawerHomeClosesTheDrawer() {
        // Home only closes the drawer, which navigate already asserts, and starts nothing.
        assertNull(navigate(R.id.nav_home))
    }

    @Test
    fun drawerShareSendsTheMarketLink() {
        assertChooser(market, navigate(R.id.nav_share)!!)
    }

    @Test
    fun drawerMoreAppsOpensTheDeveloperPage() {
        assertView(developerPage, navigate(R.id.nav_more_app))
    }

    @Test
    fun drawerRateAndUpdateOpenTheMarketPage() {
        assertView(market, navigate(R.id.nav_rate))
        assertView(market, navigate(R.id.update))
    }

    @Suppress("DEPRECATION")
    @Test
    fun backClosesTheDrawerElseAsksBeforeExit() {
        // The first back press with the drawer open just closes it and raises no exit dialog.
        drawer.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(ShadowDialog.getLatestDialog())

        // Each answer presses back for a fresh exit dialog and clicks one button; idle(0) runs the
        // click handling the dialog posts to the looper.
        fun answer(button: Int) {
            main.onBackPressed()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle(0)
        }
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(main.isFinishing)
        // Neutral thanks the user and opens the market page but keeps the app open; only positive
        // finishes.
        answer(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Thank you for rating us!", ShadowToast.getTextOfLatestToast())
        assertView(market, shadowOf(main).nextStartedActivity)
        assertFalse(main.isFinishing)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
    }
}
