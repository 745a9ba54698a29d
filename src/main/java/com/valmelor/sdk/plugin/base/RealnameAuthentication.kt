/*
 * Derives the current user's real-name state from the cached profile.
 */
package com.valmelor.sdk.plugin.base

/**
 * 返回用户的实名认证状态。（未登录/未实名认证/正在认证/已实名认证）
 */
fun getUserRealnameAuthState(): RealnameAuthState {
    // No cached profile gives NONE.
    val userProfile = PluginCache.getUserProfileOrNull() ?: return RealnameAuthState.NONE
    // The boolean path never yields PROCESSING; a null numeric state becomes -1, which maps to
    // NONE.
    return if (PluginHostCompat.useOfficialRealnameAuthApi) {
        RealnameAuthState.valueOf(userProfile.realnameAuthState ?: -1)
    } else {
        if (userProfile.isRealnameAuth) RealnameAuthState.SUCCESS else RealnameAuthState.NONE
    }
}
