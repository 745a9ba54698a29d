/*
 * Handles display cutouts in one of two ways: let the window draw into the short-edge cutout area,
 * or size a placeholder view to the status bar height.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 异形屏方案一，全屏独占异形屏区域
 */
fun Activity.adaptiveCutoutMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window?.attributes?.let { lp ->
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Reassigning the attributes is what applies the changed cutout mode to the window.
            window.attributes = lp
        }
    }
}

/**
 * 异形屏方案二
 * 绘制假状态栏
 *@param view 状态栏占位
 */
fun Activity.drawFakeStatusBar(view: View) {
    // 状态栏高度
    val statusBarHeight = getStatusBarHeight()
    // 将占位视图高度设为状态栏高度
    val lp = view.layoutParams
    lp.height = statusBarHeight
    view.layoutParams = lp
}
