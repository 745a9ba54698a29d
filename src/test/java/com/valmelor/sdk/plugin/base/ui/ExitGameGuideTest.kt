/*
 * Exercises ExitGameGuideActivity: fetching its ad from the exit-image endpoint, caching the
 * answer, what a tap on the ad starts, and the ways the guide closes. open builds the activity
 * through setup and blocks until the guide has settled. It waits for a visible ad when the server
 * has an image, or otherwise for the request plus 300 ms. adRequests counts every request to that
 * endpoint during the test, so the tests can tell a fresh fetch from a cached answer.
 */
package com.valmelor.sdk.plugin.base.ui

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class ExitGameGuideTest : PluginTestBase() {
    private val image = "file:///ad.png"
    private val link = "https://api.example/game/77"
    /**
     * The ad image view, found by id on whichever guide the property is used on.
     */
    private val ExitGameGuideActivity.ad: View get() = findViewById<View>(R.id.advertising_image)!!
    private fun adRequests() = server.requests.count { it.path == "Auth/guideImageWhenExit" }

    /** Opens the guide and waits for its ad: shown when the server has one, else answered (a request and 300 ms). */
    private fun open(): ActivityController<ExitGameGuideActivity> {
        val before = adRequests()
        val guide = Robolectric.buildActivity(ExitGameGuideActivity::class.java).setup()
        // Without an image nothing visible changes, so the wait needs the request to have arrived
        // and 300 ms more for the answer to be handled.
        val settled = System.currentTimeMillis() + 300
        waitFor { if (server.exitAdImage != null) guide.get().ad.visibility == View.VISIBLE else adRequests() > before && System.currentTimeMillis() > settled }
        return guide
    }

    @Test
    fun showsTheAdAndExitsTheGame() {
        loadConfigurations(official = true)
        server.exitAdImage = image
        val guide = open().get()
        assertEquals(View.VISIBLE, guide.ad.visibility)

        guide.findViewById<View>(R.id.exit_game).performClick()
        // Exiting calls onExitGame on the host and reports game duration to the server; both
        // happen off the main thread, so the test waits for both.
        waitFor { "onExitGame" in HostStandIn.calls && server.requests.any { it.path == "Health/gameDuration" } }
        assertTrue(guide.isFinishing)
        // The exit also marks the user offline on the server.
        assertTrue("10001" in server.offline)
    }

    @Test
    fun onlyAnAnswerWithAnAdIsCached() {
        // The first answer has no ad and stays hidden; the second open fetches again and shows the
        // ad; the third reuses the cached answer. That gives two requests in all.
        assertEquals(View.GONE, open().get().ad.visibility)
        server.exitAdImage = image
        assertEquals(View.VISIBLE, open().get().ad.visibility)
        assertEquals(View.VISIBLE, open().get().ad.visibility)
        assertEquals(2, adRequests())
    }

    @Test
    fun tappingTheAdOpensTheAssistantOrTheLink() {
        fun tap(appId: String): Intent {
            // Clearing the cache drops the cached ad, so each tap works on a freshly fetched
            // answer with the fields set below.
            PluginCache.clean()
            server.exitAdAppId = appId
            server.exitAdImage = image
            server.exitAdHref = link
            val guide = open().get()
            guide.ad.performClick()
            assertTrue(guide.isFinishing)
            return shadowOf(app).nextStartedActivity
        }
        // With the assistant package not installed, tapping the ad opens the link through
        // ACTION_VIEW.
        tap("77").run { assertEquals(Intent.ACTION_VIEW to link, action to dataString) }
        // Once that package is installed, the ad opens it instead. A nonzero app id starts its
        // game-page action carrying the id, and id "0" starts its web action carrying the link.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.kuaiyou.assistant"
            applicationInfo = ApplicationInfo().apply { packageName = "com.kuaiyou.assistant" }
        })
        tap("77").run { assertEquals("com.kuaiyou.assistant.adv.game" to "77", action to getStringExtra("IntentAppId")) }
        tap("0").run { assertEquals("com.kuaiyou.assistant.web.game" to link, action to getStringExtra("IntentUrl")) }
    }

    @Test
    fun closeCancelLeavingAndHomeCloseTheGuide() {
        for (button in listOf(R.id.abc_close, R.id.abc_cancel)) {
            val guide = open().get()
            guide.findViewById<View>(button).performClick()
            assertTrue(guide.isFinishing)
        }
        // Leaving the guide through pause and stop also finishes it.
        assertTrue(open().pause().stop().get().isFinishing)
        val guide = open().get()
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        // The broadcast is delivered on the main looper, so it must be idled before the receiver
        // can finish the guide.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(guide.isFinishing)
    }
}
