/*
 * Holds session values in a process-wide in-memory map; typed accessors for the profile and the
 * password flag wrap the generic get and put, and clean drops every entry.
 */
package com.valmelor.sdk.plugin.base

object PluginCache {

    private const val KEY_USER_PROFILE = "USER_PROFILE"

    fun getUserProfileOrNull(): UserProfile? {
        return get(KEY_USER_PROFILE)
    }

    /**
     * Throws NullPointerException when no profile is stored, for example after clean.
     */
    val userProfile: UserProfile get() {
        return get<UserProfile?>(KEY_USER_PROFILE)!!
    }

    fun putUserProfile(profile: UserProfile) {
        put(KEY_USER_PROFILE, profile)
    }

    private const val KEY_FIRST_ALTER_PASSWORD = "FIRST_ALTER_PASSWORD"
    /**
     * An unset flag reads as false.
     */
    fun isFirstAlterPassword(): Boolean {
        return get(KEY_FIRST_ALTER_PASSWORD) ?: false
    }
    fun setFirstAlterPassword(flag: Boolean) {
        put(KEY_FIRST_ALTER_PASSWORD, flag)
    }

    private val mCache = mutableMapOf<String, Any?>()

    fun <T> put(key: String, value: T) {
        mCache[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T {
        return mCache[key] as T
    }

    fun clean() {
        mCache.clear()
    }
}
