/*
 * Colors the status bar, makes it translucent, or measures its height; each window change is
 * guarded by an API-level check.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.RequiresApi
import android.view.WindowManager
import com.valmelor.sdk.plugin.base.PluginHostCompat

/**
 * The annotation flags callers for lint, while the check inside makes this do nothing below
 * Lollipop.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity.setStatusBarColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The window must draw system bar backgrounds for statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}

/**
 * 设置通用的状态栏，使用默认色 [#2F2F2F]
 */
fun Activity.setDefaultStatusBarColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#2F2F2F")
    }
}

/**
 * 全屏透明状态栏
 */
fun Activity.setTranslucentStatusBar() {
    window?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Marks the status bar translucent so content is laid out behind it.
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}

/**
 * 获取状态栏高度
 */
fun Activity.getStatusBarHeight(): Int {
    // The height is read from the host context's resources, not this activity's.
    val resources = PluginHostCompat.getContext().resources
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    // A missing identifier yields 0 rather than an exception.
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}
