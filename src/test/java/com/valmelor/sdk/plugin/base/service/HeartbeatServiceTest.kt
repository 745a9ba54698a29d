/*
 * Drives HeartbeatService under Robolectric and checks what it sends to the test server and which
 * screens it opens. Each test starts the service through one shared ServiceController, which the
 * After hook destroys. Time moves only through elapse, which shifts the static start time back and
 * idles the service's private worker looper by the same span. Each test then reads the requests
 * the server recorded. A test must call start before elapse, because the worker thread exists only
 * once the service is created.
 */
package com.valmelor.sdk.plugin.base.service

import android.app.Activity
import android.os.HandlerThread
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.ui.FCMRemindActivity
import com.valmelor.sdk.plugin.service.AccountNotifyAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.valmelor.sdk.plugin.base.PluginCache as BasePluginCache

class HeartbeatServiceTest : PluginTestBase() {

    private val controller = Robolectric.buildService(HeartbeatService::class.java)

    /**
     * create has to run before startCommand; start id 1 is the first start, and get returns the
     * service instance so tests can call it directly.
     */
    private fun start() = controller.create().startCommand(0, 1).get()

    /** Lets [time] pass on the worker thread and on the plug-in's clock (the real one). */
    private fun elapse(service: HeartbeatService, time: Duration = Duration.ofMinutes(1)) {
        // The start time moves back instead of the clock moving forward, so play time computed
        // from it matches the span the looper is idled for: one minute means 60 000 ms earlier.
        HeartbeatService.mStartTime -= time.toMillis()
        // The worker thread is private, so reflection reads it; the scheduled pings run on its
        // looper, not on the main one.
        val thread = HeartbeatService::class.java.getDeclaredField("mHandlerThread").apply { isAccessible = true }
        shadowOf((thread.get(service) as HandlerThread).looper).idleFor(time)
    }

    /**
     * Returns the duration field of each request to the given path, in arrival order.
     */
    private fun pings(path: String = "Health/healthV4") = server.requests.filter { it.path == path }.map { it.fields["duration"] }

    @After
    fun stop() {
        controller.destroy()
    }

    @Test
    fun pingsPlayTimeEveryMinute() {
        loadConfigurations()
        val service = start()
        // A second start command and a foreground call must not start a second ping chain: one
        // minute later exactly one ping is expected.
        controller.startCommand(0, 2)
        service.onForeground()
        elapse(service)
        assertEquals(listOf("60"), pings())
        elapse(service)
        assertEquals(listOf("60", "60"), pings())
    }

    @Test
    fun officialConfigurationPingsOfficialEndpoint() {
        loadConfigurations(official = true)
        // The finally block puts the regular configuration back even when the assertion fails, so
        // later tests do not use the official endpoint.
        try {
            elapse(start())
            assertEquals(listOf("60"), pings("Health/health_gov_v2"))
        } finally {
            loadConfigurations()
        }
    }

    @Test
    fun replacedSessionOpensAccountNoticeWithExitAndPlayLimitOpensReminder() {
        loadConfigurations()
        val service = start()
        // Mapping the user id to a different session makes the next ping answer that the account
        // signed in elsewhere.
        server.sessions["10001"] = "other"
        elapse(service)
        val notice = shadowOf(app).nextStartedActivity
        assertEquals(AccountNotifyAct::class.java.name, notice.component!!.className)
        assertEquals("您的账号已在其他设备登录", notice.getStringExtra("NOTIFY_MESSAGE"))
        assertTrue(notice.getBooleanExtra("SHOW_EXIT", false))
        server.sessions.clear()
        // With the session restored and an unverified play limit of zero, the next ping reports
        // the limit reached and opens the reminder instead.
        server.unverifiedPlayLimit = 0
        elapse(service)
        val remind = shadowOf(app).nextStartedActivity
        assertEquals(FCMRemindActivity::class.java.name, remind.component!!.className)
        assertEquals("您未完成实名认证，游戏时长已达上限，请先实名认证", remind.getStringExtra("MESSAGE"))
    }

    @Test
    fun loggedOutItStopsItself() {
        val service = start()
        // Clearing the cache logs the user out; the next tick must stop the service before any
        // request is made.
        BasePluginCache.clean()
        elapse(service)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun backgroundReportsPlayTimeAndPausesForegroundRestartsClock() {
        loadConfigurations()
        val service = start()
        val game = Robolectric.buildActivity(Activity::class.java).setup()
        elapse(service, Duration.ofSeconds(30))
        // Pausing and stopping the only activity sends the game to the background, which reports
        // the 30 seconds played; the report is asynchronous, hence waitFor.
        game.pause().stop()
        waitFor { server.playTime["10001"] == 30 }
        elapse(service)
        assertTrue(pings().isEmpty())
        game.start()
        // Back in the foreground the clock restarts, so the next minute pings 60 and not 90.
        elapse(service)
        assertEquals(listOf("60"), pings())
    }
}
