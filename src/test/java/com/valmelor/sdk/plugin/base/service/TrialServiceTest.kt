/*
 * Checks that TrialService polls the trial endpoint on its worker thread once a minute and stops
 * itself when the trial ends, after a run of zero statuses, or when nobody is logged in. Time
 * moves only through minutes, which idles the service's private worker looper. The service is
 * created lazily on first use, so a test can set server state first and decide when the first
 * start happens.
 */
package com.valmelor.sdk.plugin.base.service

import android.os.HandlerThread
import android.os.SystemClock
import com.valmelor.sdk.plugin.PluginTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.function.LongSupplier
import com.valmelor.sdk.plugin.base.PluginCache as BasePluginCache

class TrialServiceTest : PluginTestBase() {

    private val controller = Robolectric.buildService(TrialService::class.java)
    /**
     * Lazy, so a test can set the server's ages or clock before the first start command runs.
     */
    private val service by lazy { controller.create().startCommand(0, 1).get() }
    private val stopped get() = shadowOf(service).isStoppedBySelf

    private fun minutes(n: Long) {
        val thread = TrialService::class.java.getDeclaredField("mHandlerThread").apply { isAccessible = true }
        shadowOf((thread.get(service) as HandlerThread).looper).idleFor(Duration.ofMinutes(n))
    }

    @After
    fun stop() {
        controller.destroy()
    }

    @Test
    fun pollsEachMinuteUntilTheEightMinuteTrialEnds() {
        // The server's clock follows the emulated elapsed time, so idling the looper also advances
        // the trial on the server.
        server.now = LongSupplier { SystemClock.elapsedRealtime() }
        service.onStartCommand(null, 0, 2)
        minutes(8)
        assertFalse(stopped)
        minutes(1)
        assertTrue(stopped)
        // The count fixes how many polls were made across the nine idled minutes, and that none
        // were made after the stop.
        assertEquals(9, server.requests.count { it.path == "Personal/hangout_8m" })
    }

    @Test
    fun tenthZeroStatusStops() {
        // With an age of 20 set for the user, each poll returns a zero status; the service keeps
        // running through nine polls and stops on the tenth.
        server.ages["10001"] = 20
        minutes(9)
        assertFalse(stopped)
        minutes(1)
        assertTrue(stopped)
    }

    @Test
    fun loggedOutItStops() {
        // With the cache cleared the first tick stops the service without any request.
        BasePluginCache.clean()
        minutes(1)
        assertTrue(stopped)
        assertTrue(server.requests.isEmpty())
    }
}
