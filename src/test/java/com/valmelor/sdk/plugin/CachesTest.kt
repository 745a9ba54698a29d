/*
 * Checks the caches and preferences. PluginCache keeps the old value when put gets null and
 * returns the default for a missing key. UID, SESSION_ID and UNREAD reach through to the cached
 * profile. PluginCaches tracks login and a games list. Prefs removes a key on null and rejects
 * doubles. performLogout clears the base cache's profile and its first-password flag.
 */
package com.valmelor.sdk.plugin

import com.google.gson.Gson
import com.valmelor.sdk.plugin.base.performLogout
import com.valmelor.sdk.plugin.bean.Game
import com.valmelor.sdk.plugin.bean.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import com.valmelor.sdk.plugin.base.PluginCache as BasePluginCache

class CachesTest : PluginTestBase() {
    /**
     * Gson fills the profile from the same keys UserProfile maps, so no setters are needed.
     */
    private val user = Gson().fromJson("""{"userid":"7","sessionid":"s7","unread_message":2}""", UserProfile::class.java)

    @Test
    fun olderCacheAndFieldsClearedOnLogout() {
        val cache = PluginCache.getInstance()
        cache.cachedUserProfile(user)
        cache.put("k", "v")
        cache.put<String>("k", null)
        assertEquals("v", cache.get<String>("k"))
        assertEquals(1, cache.get("n", 1))
        assertEquals("7" to "s7", UID to SESSION_ID)
        // Writing UNREAD is expected to change the cached profile object itself.
        UNREAD = 5
        assertEquals(5, user.unread)
        logout()
        assertNull(cache.userProfile)
        // Logout empties UID but leaves UNREAD and APP_ID as they were.
        assertEquals("" to 5, UID to UNREAD)
        assertEquals(1024, APP_ID)
    }

    @Test
    fun pluginCaches() {
        assertNull(PluginCaches.getGamesCache())
        PluginCaches.cacheUser(user)
        PluginCaches.cacheGames(listOf(Game()))
        assertTrue(PluginCaches.isLogged())
        assertEquals(user, PluginCaches.userProfile())
        assertEquals(1, PluginCaches.getGamesCache()!!.size)
        PluginCaches.cleanUp()
        assertFalse(PluginCaches.isLogged())
    }

    @Test
    fun prefs() {
        Prefs.put(Prefs.KEY_FIRST_RUN, false)
        assertFalse(Prefs.prefs.getBoolean(Prefs.KEY_FIRST_RUN, true))
        Prefs.put("name", "n")
        Prefs.put("name", null)
        assertFalse(Prefs.prefs.contains("name"))
        assertThrows(UnsupportedOperationException::class.java) { Prefs.put("d", 1.0) }
        // Clears the shared prefs so later tests start without these keys.
        Prefs.prefs.edit().clear().commit()
    }

    @Test
    fun baseCacheClearedOnLogout() {
        assertEquals("10001", BasePluginCache.userProfile.userId)
        BasePluginCache.setFirstAlterPassword(true)
        assertTrue(BasePluginCache.isFirstAlterPassword())
        performLogout()
        assertNull(BasePluginCache.getUserProfileOrNull())
        assertFalse(BasePluginCache.isFirstAlterPassword())
        assertFalse(com.valmelor.sdk.KYGameSdk.isLogged())
    }
}
