package com.valmelor.sdk.plugin.base

import com.valmelor.sdk.internal.LogoutAwareObservable

/**
 * The cache is cleared first, so logout observers find no cached profile.
 */
internal fun preformLogout() {
    PluginCache.clean()
    LogoutAwareObservable.onLogout()
    PluginHostCompat.logout()
}

internal fun preformExitGame() {
    PluginCache.clean()
    PluginHostCompat.onExitGame()
}
