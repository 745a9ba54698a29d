/*
 * Stores and reads simple typed values in one private SharedPreferences file, opened lazily on
 * first access. put picks the editor call from the value's runtime type, and get picks the getter
 * from the requested reified type.
 */
package com.valmelor.sdk.plugin

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    const val KEY_AUTO_LOGIN = "AUTO_LOGIN"
    const val KEY_FIRST_RUN = "FIRST_RUN"
    private const val PREFS_NAME = "prefs"
    val prefs: SharedPreferences by lazy { ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    /**
     * A missing key returns defaultValue, or -1, -1f, -1L or false for numeric and Boolean types
     * when no default of that type is given; other types throw.
     */
    private inline fun <reified T> get(key: String, defaultValue: T? = null): T? = when (T::class) {
        String::class -> prefs.getString(key, defaultValue as? String) as T?
        Int::class -> prefs.getInt(key, defaultValue as? Int ?: -1) as T?
        Boolean::class -> prefs.getBoolean(key, defaultValue as? Boolean ?: false) as T?
        Float::class -> prefs.getFloat(key, defaultValue as? Float ?: -1f) as T?
        Long::class -> prefs.getLong(key, defaultValue as? Long ?: -1L) as T?
        else -> throw UnsupportedOperationException("Not yet implemented")
    }

    fun put(key: String, value: Any?) {
        prefs.edit().apply {
            // The String? branch comes first and also matches null, so a null value goes to
            // putString.
            when (value) {
                is String? -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        }.apply()
    }
}
