/*
 * Holds the server's auth-gift flag and exposes it as a boolean.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

data class AuthGiftConfig(
    /**
     * 认证奖励，1:有，0:无
     */
    @SerializedName("auth_gift") var enabled: Int = 0
) {
    val hasAuthGift: Boolean
        get() = enabled == 1
}
