/*
 * Keeps plugin-wide data for the life of the process in one in-memory map keyed by string. The
 * stored data includes the user profile, the game list and the exit ad. Typed helpers and the
 * generic cache/get pair all read and write the same private map-backed cache, so they share one
 * key space. Login state is inferred only from whether a profile has been stored. cleanUp empties
 * every entry at once.
 */
package com.valmelor.sdk.plugin

import com.valmelor.sdk.cache.Cache
import com.valmelor.sdk.plugin.bean.ExitAd
import com.valmelor.sdk.plugin.bean.Game
import com.valmelor.sdk.plugin.bean.UserProfile

object PluginCaches {

    private const val KEY_USER_PROFILE = "USER_PROFILE"

    private const val KEY_EXIT_AD = "EXIT_AD"

    private const val KEY_GAMES = "GAMES"

    private val mCache = PluginLocalCache<String, Any>()

    fun cacheUser(user: UserProfile) {
        mCache.put(KEY_USER_PROFILE, user)
    }

    fun userProfile(): UserProfile {
        // Fails with an exception when no profile has been cached, so check isLogged first.
        return mCache[KEY_USER_PROFILE] as UserProfile
    }

    fun isLogged(): Boolean {
        // The presence of the key decides login state, so nothing is logged after cleanUp or
        // before cacheUser.
        return mCache.exist(KEY_USER_PROFILE)
    }

    fun cacheGames(games: List<Game>) {
        mCache.put(KEY_GAMES, games)
    }

    fun getGamesCache(): List<Game>? {
        return if (mCache.exist(KEY_GAMES)) {
            mCache[KEY_GAMES] as List<Game>?
        } else null
    }

    fun cacheExitAd(exitAd: ExitAd) {
        mCache.put(KEY_EXIT_AD, exitAd)
    }

    fun getExitAdCache(): ExitAd? {
        return mCache[KEY_EXIT_AD] as ExitAd?
    }

    /**
     * Writes into the same map as the typed helpers, so passing one of their key strings replaces
     * that entry.
     */
    fun cache(key: String, value: Any) {
        mCache.put(key, value)
    }

    fun get(key: String): Any? {
        return mCache[key]
    }

    fun cleanUp() {
        mCache.cleanUp()
    }

    interface PluginCache<K, V> : Cache<K, V> {

        /**
         * 重建缓存
         *
         * @param key 键
         */
        fun refresh(key: K, block: (K) -> V)
    }

    private class PluginLocalCache<K, V> : PluginCache<K, V> {

        private val mCache = mutableMapOf<K, V>()

        override operator fun get(key: K): V? {
            return mCache[key]
        }

        override fun put(key: K, value: V) {
            mCache[key] = value
        }

        override fun exist(key: K): Boolean {
            return mCache.containsKey(key)
        }

        override fun refresh(key: K, newValue: V) {
            // do nothing
        }

        /**
         * Computes the value from the key and stores it, replacing any entry already there.
         */
        override fun refresh(key: K, block: (K) -> V) {
            mCache[key] = block(key)
        }

        override fun invalidate(key: K) {
            mCache.remove(key)
        }

        override fun invalidateAll() {
            mCache.clear()
        }

        /**
         * Clears the whole map, which has the same effect as invalidateAll.
         */
        override fun cleanUp() {
            mCache.clear()
        }
    }
}
