/*
 * Covers performLogout, performExitGame and reportOfflineEvent. Logout must notify
 * LogoutAwareObservable while the profile is still cached, then empty the cache and call the host;
 * which host method is called depends on versionCode. reportOfflineEvent reaches the server only
 * with the official API on and a profile cached, and the completion runs in each case tested.
 */
package com.valmelor.sdk.plugin.base

import android.os.Looper
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.internal.LogoutAwareObservable
import com.valmelor.sdk.plugin.PluginTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Observer

class LogoutTest : PluginTestBase() {
    @Test
    fun logoutEmptiesCacheAndTellsObserversAndHost() {
        HostStandIn.versionCode = 655
        var profileSeen: UserProfile? = null
        var told = false
        // The profile is captured when the observer fires, which proves observers run before the
        // cache is emptied.
        val observer = Observer { _, _ -> told = true; profileSeen = PluginCache.getUserProfileOrNull() }
        LogoutAwareObservable.addObserver(observer)
        performLogout()
        LogoutAwareObservable.deleteObserver(observer)
        assertTrue(told)
        assertEquals("10001", profileSeen?.userId)
        assertNull(PluginCache.getUserProfileOrNull())
        // From version 655 the host gets onLogout, and its login state is cleared.
        assertEquals(listOf("onLogout"), HostStandIn.calls)
        assertNull(HostStandIn.userId)
    }

    @Test
    fun hostBefore655ToldLogout() {
        // Below 655 the older logout call is made instead.
        HostStandIn.versionCode = 654
        performLogout()
        assertEquals(listOf("logout"), HostStandIn.calls)
    }

    @Test
    fun exitGameEmptiesCacheAndTellsHost() {
        performExitGame()
        assertNull(PluginCache.getUserProfileOrNull())
        assertEquals(listOf("onExitGame"), HostStandIn.calls)
    }

    @Test
    fun offlineReportedWithOfficialApi() {
        loadConfigurations(official = true)
        var done = false
        reportOfflineEvent { done = true }
        waitFor { done }
        assertEquals(setOf("10001"), server.offline)
    }

    @Test
    fun withoutOfficialApiNothingReportedAndCompletedAfter200ms() {
        loadConfigurations(official = false)
        var done = false
        reportOfflineEvent { done = true }
        // Without the official API the completion is posted 200 ms later: at 199 ms it has not
        // run, and one more millisecond runs it, with no offline request sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199))
        assertFalse(done)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(done)
        assertTrue(server.requests.none { it.path == "Personal/offline" })
    }

    @Test
    fun withoutProfileCompletedAtOnce() {
        loadConfigurations(official = true)
        // With no cached profile the completion runs synchronously, before any looper is idled.
        PluginCache.clean()
        var done = false
        reportOfflineEvent { done = true }
        assertTrue(done)
    }
}
