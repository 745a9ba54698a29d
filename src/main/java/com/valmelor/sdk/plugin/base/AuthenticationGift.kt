/*
 * Builds the labels and colors for the phone-binding and real-name verification entries from the
 * cached user profile and the loaded game configuration. When an action is still pending and the
 * auth gift is enabled, the text invites the user to claim a gift and the color turns red.
 * Otherwise the text and color stay neutral.
 */
package com.valmelor.sdk.plugin.base

import android.graphics.Color

fun getCellPhoneBindStateText(): String {
    // A non-empty number is masked at indices 3 to 6. For example, 13812345678 shows as
    // 138****5678. A null or empty number falls through to the bind prompt.
    return PluginCache.userProfile.mobile?.takeIf {
        it.isNotEmpty()
    }?.replaceRange(
        startIndex = 3,
        endIndex = 7,
        replacement = "****"
    ) ?: run {
        if (hasAuthenticationGift()) {
            "绑定领取礼包"
        } else {
            "去绑定"
        }
    }
}

fun getCellPhoneBindStateTextColor(): Int {
    return PluginCache.userProfile.mobile?.takeIf {
        it.isNotEmpty()
    }?.let {
        Color.parseColor("#999999")
    } ?: run {
        if (hasAuthenticationGift()) {
            Color.parseColor("#FF3C3C")
        } else {
            Color.parseColor("#999999")
        }
    }
}

fun getBindCellPhoneButtonText(): String {
    return if (hasAuthenticationGift()) {
        "提交领取礼包"
    } else {
        "提交"
    }
}

fun getRealnameAuthStateText(): String {
    // The checks run in priority order: verified first, then a pending review, then the gift
    // prompt, and last the plain prompt.
    return if (PluginCache.userProfile.isRealnameAuth) {
        "已认证"
    } else if (getUserRealnameAuthState() == RealnameAuthState.PROCESSING) {
        "认证中"
    } else if (hasAuthenticationGift()) {
        "认证领取礼包"
    } else {
        "去认证"
    }
}

fun getRealnameAuthStateTextColor(): Int {
    return if (PluginCache.userProfile.isRealnameAuth) {
        Color.parseColor("#999999")
    } else if (hasAuthenticationGift()) {
        Color.parseColor("#FF3C3C")
    } else {
        Color.parseColor("#999999")
    }
}

fun getSubmitRealnameAuthButtonText(): String {
    return if (hasAuthenticationGift()) {
        "提交领取礼包"
    } else {
        "提交"
    }
}

/**
 * This is false until Configurations has stored a successful load, so the gift wording cannot
 * appear before then.
 */
fun hasAuthenticationGift(): Boolean {
    return Configurations.get()?.authGiftConfig?.hasAuthGift == true
}

fun isAccountSecurityBadgeVisible(): Boolean {
    val profile = PluginCache.userProfile
    // The badge needs both an open task (an unbound phone or missing verification) and an enabled
    // gift.
    return (!profile.hasBoundMobile() || !profile.isRealnameAuth) && hasAuthenticationGift()
}
