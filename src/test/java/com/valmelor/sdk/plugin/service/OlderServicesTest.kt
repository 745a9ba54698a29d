/*
 * Tests the older plug-in's HeartbeatService, HeartbeatServiceV2 and TrialService with an
 * older-format profile cached. start builds a service and records its controller so the After hook
 * destroys them all. elapse moves HeartbeatServiceV2's start time back a minute and idles the
 * given service's private worker looper for one minute. The After hook also restores
 * server.appKey, because some tests set a different key to make requests fail. notice reads the
 * account notice's extras, then shows and destroys it so later notices are not blocked.
 */
package com.valmelor.sdk.plugin.service

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.google.gson.Gson
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.bean.UserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration
import java.util.function.LongSupplier

class OlderServicesTest : PluginTestBase() {

    private val services = mutableListOf<ServiceController<*>>()
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun olderLogin() {
        PluginCache.getInstance().cachedUserProfile(Gson().fromJson("""{"userid":"10001","sessionid":"session-1"}""", UserProfile::class.java))
    }

    @After
    fun stop() {
        services.forEach { it.destroy() }
        server.appKey = HostStandIn.appKey
    }

    private fun <T : Service> start(cls: Class<T>) = Robolectric.buildService(cls).also { services += it }.create().startCommand(0, 1).get()

    /** Lets a minute pass on [service]'s worker thread and on the plug-in's clock (the real one). */
    private fun elapse(service: Service) {
        // Only HeartbeatServiceV2's start time is shifted, whichever service is passed in.
        HeartbeatServiceV2.mStartTime -= 60_000
        val thread = service.javaClass.getDeclaredField("mHandlerThread").apply { isAccessible = true }
        shadowOf((thread.get(service) as HandlerThread).looper).idleFor(Duration.ofMinutes(1))
    }

    /** The account notice's message, exit button and real-name flag; the notice is then shown and closed. */
    private fun notice() = shadowOf(app).nextStartedActivity.run {
        assertEquals(AccountNotifyAct::class.java.name, component!!.className)
        // Setting up and destroying the notice keeps it from blocking the next start.
        Robolectric.buildActivity(AccountNotifyAct::class.java, this).setup().destroy()
        listOf(getStringExtra("NOTIFY_MESSAGE"), getBooleanExtra("SHOW_EXIT", false), getBooleanExtra("REALNAME_AUTH", false))
    }

    @Test
    fun starterChoosesV2BySdkVersionAndPackage() {
        // starter chooses a class; the recorded service intent names it.
        val started = { ctx: Context -> HeartbeatService.starter(ctx); shadowOf(app).nextStartedService.component!!.className }
        // The default version code picks V2, version 639 picks the first service, and version 700
        // with the particular package name below picks it too.
        assertEquals(HeartbeatServiceV2::class.java.name, started(app))
        HostStandIn.versionCode = 639
        assertEquals(HeartbeatService::class.java.name, started(app))
        HostStandIn.versionCode = 700
        assertEquals(HeartbeatService::class.java.name, started(object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.tmgp.dgwmsy"
        }))
    }

    @Test
    fun codesOpenAccountNoticeOnHostActivities() {
        // Host activities are registered without setup; the notices are opened on them.
        HostStandIn.gameActivity = Robolectric.buildActivity(Activity::class.java).get()
        HostStandIn.mainActivity = Robolectric.buildActivity(Activity::class.java).get()
        server.sessions["10001"] = "other"
        elapse(start(HeartbeatService::class.java))
        // The list holds the message, the exit button flag and the real-name flag.
        assertEquals(listOf("您的账号已在其他设备登录", true, false), notice())
        // The first service is destroyed before V2 starts, so only one heartbeat runs.
        services.removeAt(0).destroy()
        server.sessions.clear()
        server.unverifiedPlayLimit = 0
        elapse(start(HeartbeatServiceV2::class.java))
        // The unverified play limit opens the same notice with the real-name flag set.
        assertEquals(listOf("您未完成实名认证，游戏时长已达上限，请先实名认证", true, true), notice())
    }

    @Test
    fun repeatedStartsAndForegroundKeepOnePingChain() {
        // Starting each service twice, and foregrounding V2, still gives one ping per service:
        // index/health, then index/healthV2.
        elapse(start(HeartbeatService::class.java).apply { onStartCommand(null, 0, 2) })
        services.removeAt(0).destroy()
        elapse(start(HeartbeatServiceV2::class.java).apply { onStartCommand(null, 0, 2); onForeground() })
        assertEquals(listOf("index/health", "index/healthV2"), server.requests.map { it.path })
    }

    @Test
    fun loggedOutHeartbeatsStop() {
        // With the cache cleared both heartbeats stop on their first tick and send nothing.
        PluginCache.getInstance().clear()
        val services = listOf(start(HeartbeatService::class.java), start(HeartbeatServiceV2::class.java))
        services.forEach { elapse(it); assertTrue(shadowOf(it).isStoppedBySelf) }
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun reportPlayDurationResetsClockOnlyWhenAccepted() {
        val start = System.currentTimeMillis() - 30_000
        HeartbeatServiceV2.mStartTime = start
        // A different app key makes the server reject the report; after waiting and idling the
        // main looper the start time must be unchanged.
        server.appKey = "otherServerKey01024"
        HeartbeatServiceV2.reportPlayDuration()
        waitFor { server.requests.isNotEmpty() }
        Thread.sleep(300)
        main.idle()
        server.appKey = HostStandIn.appKey
        assertEquals(start, HeartbeatServiceV2.mStartTime)
        // With the right key the report is accepted: the start time moves and the server has at
        // least the 30 seconds played.
        HeartbeatServiceV2.reportPlayDuration()
        waitFor { HeartbeatServiceV2.mStartTime != start }
        assertTrue(server.playTime["10001"]!! >= 30)
    }

    @Test
    fun olderTrialReadsBareNumberAndPollsUntilTrialEnds() {
        // The server's clock follows the emulated elapsed time, so idling the main looper advances
        // the trial.
        server.now = LongSupplier { SystemClock.elapsedRealtime() }
        val trial = start(TrialService::class.java)
        // Each next check is scheduled on the main looper only after the previous answer arrives,
        // so the loop waits for it before idling a minute; nine requests are made in all.
        repeat(8) {
            waitFor { main.nextScheduledTaskTime > Duration.ZERO }
            main.idleFor(Duration.ofMinutes(1))
        }
        waitFor { shadowOf(trial).isStoppedBySelf }
        assertEquals(9, server.requests.size)
    }

    @Test
    fun olderTrialStartedAgainKeepsOneCheckEachMinute() {
        start(TrialService::class.java).onStartCommand(null, 0, 2)
        finishCalls()
        main.idleFor(Duration.ofMinutes(1))
        finishCalls()
        // Two starts followed by one minute give three requests in total.
        assertEquals(3, server.requests.size)
    }

    @Test
    fun olderTrialRetriesAfterFailedRequest() {
        // The first request fails under a different key, yet a retry is still scheduled. With the
        // key restored it arrives a minute later as the second request.
        server.appKey = "otherServerKey01024"
        start(TrialService::class.java)
        waitFor { main.nextScheduledTaskTime > Duration.ZERO }
        server.appKey = HostStandIn.appKey
        main.idleFor(Duration.ofMinutes(1))
        waitFor { server.requests.size == 2 }
    }
}
