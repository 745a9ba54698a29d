/*
 * Tests AccountNotifyAct with an older-format user profile cached before each test. open launches
 * the notice through starter and builds it from the recorded intent. It tracks each controller so
 * the After hook destroys every notice still alive; a notice left open would keep later starts
 * from showing. The negative button reports play time and then exits through the host after a
 * delay. The positive button logs out, or asks for the login plug-in's tips when the notice is
 * about real-name checks.
 */
package com.valmelor.sdk.plugin.service

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.bean.UserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class AccountNotifyActTest : PluginTestBase() {

    private val notices = mutableListOf<ActivityController<AccountNotifyAct>>()

    @Before
    fun olderLogin() {
        // The profile carries the user id and session the server expects.
        PluginCache.getInstance().cachedUserProfile(Gson().fromJson("""{"userid":"10001","sessionid":"session-1"}""", UserProfile::class.java))
    }

    /**
     * Notices a test already destroyed are skipped.
     */
    @After
    fun close() = notices.filter { !it.get().isDestroyed }.forEach { it.destroy() }

    /** Opens the notice as the heartbeats do. */
    private fun open(realname: Boolean = false): AccountNotifyAct {
        AccountNotifyAct.starter(app, "账号异常", true, realname)
        return Robolectric.buildActivity(AccountNotifyAct::class.java, shadowOf(app).nextStartedActivity).also { notices += it }.setup().get()
    }

    private fun AccountNotifyAct.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun showsServerMessage() {
        assertEquals("账号异常", open().findViewById<TextView>(R.id.account_notify_message).text)
    }

    @Test
    fun exitReportsPlayTimeThenExitsThroughHost() {
        val notice = open()
        notice.click(R.id.abc_negative)
        assertTrue(notice.isFinishing)
        // The duration report goes out first; onExitGame reaches the host only after the main
        // looper moves on 500 ms.
        waitFor { server.requests.any { it.path == "userinfoingame/gameDuration" } }
        assertTrue(HostStandIn.calls.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("onExitGame"), HostStandIn.calls)
    }

    @Test
    fun reloginLogsOutClearsCacheAndStopsServices() {
        open().click(R.id.abc_positive)
        // Relogin logs out through the host, clears the cached profile and stops the heartbeat and
        // trial services; the sequence drains stopped services until none are left.
        assertEquals(listOf("logout"), HostStandIn.calls)
        assertNull(PluginCache.getInstance().userProfile)
        val stopped = generateSequence { shadowOf(app).nextStoppedService?.component?.className }.toList()
        assertTrue(stopped.containsAll(listOf(HeartbeatService::class.java.name, HeartbeatServiceV2::class.java.name, TrialService::class.java.name)))
    }

    @Test
    fun realnameAsksForLoginPluginTipsAndClosesEvenWithoutThem() {
        val notice = open(realname = true)
        notice.click(R.id.abc_positive)
        val tips = shadowOf(app).nextStartedActivity
        // The tips screen belongs to the login plug-in and is started by class name.
        assertEquals("com.valmelor.sdk.plugin.login.tip.LoggedTipsActivity", tips.component!!.className)
        assertTrue(notice.isFinishing)
        notices[0].destroy()
        // With activity checks on, starting an unresolvable activity fails, so the second notice
        // must finish even though the tips screen cannot start.
        shadowOf(app).checkActivities(true)
        val again = open(realname = true)
        again.click(R.id.abc_positive)
        assertTrue(again.isFinishing)
    }

    @Test
    fun backIsIgnoredAndNoticesDoNotStack() {
        val notice = open()
        notice.onBackPressed()
        assertFalse(notice.isFinishing)
        AccountNotifyAct.starter(app, "again")
        // Back is ignored, and while one notice shows, starter opens no second one.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
