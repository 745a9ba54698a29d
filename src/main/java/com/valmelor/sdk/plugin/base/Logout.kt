package com.valmelor.sdk.plugin.base

import com.valmelor.sdk.internal.LogoutAwareObservable

/**
 * Logout observers are told first, while the profile is still cached, so the user can be reported
 * offline. The cache is cleared after them.
 */
internal fun performLogout() {
    LogoutAwareObservable.onLogout()
    PluginCache.clean()
    PluginHostCompat.logout()
}

internal fun performExitGame() {
    PluginCache.clean()
    PluginHostCompat.onExitGame()
}
