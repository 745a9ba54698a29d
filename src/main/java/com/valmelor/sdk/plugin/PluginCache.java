/*
 * Keeps one process-wide key-value store for plugin data, created lazily by getInstance under a
 * double-checked lock. The user profile is stored and read back under KEY_USER_PROFILE, and the
 * generic get methods cast to whatever type the caller expects.
 */
package com.valmelor.sdk.plugin;

import com.valmelor.sdk.plugin.bean.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class PluginCache {
    public static final String KEY_USER_PROFILE = "USER_PROFILE";

    private static PluginCache sInstance;
    private final Map<String, Object> mCache;

    private PluginCache() {
        mCache = new HashMap<>();
    }

    public static PluginCache getInstance() {
        if (sInstance == null) {
            synchronized (PluginCache.class) {
                if (sInstance == null) {
                    sInstance = new PluginCache();
                }
            }
        }
        return sInstance;
    }

    public void cachedUserProfile(UserProfile profile) {
        put(KEY_USER_PROFILE, profile);
    }

    public UserProfile getUserProfile() {
        return get(KEY_USER_PROFILE);
    }

    /**
     * Null values are ignored, so put(key, null) never removes an existing entry; only clear drops
     * data.
     */
    public <T> void put(String key, T value) {
        if (value != null) {
            mCache.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // Unchecked cast: a wrong expected type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) mCache.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        T value = (T) mCache.get(key);
        return value != null ? value : defValue;
    }

    public void clear() {
        mCache.clear();
    }

}
