/*
 * Reads the display cutout from the window's root insets on Android P and later and returns its
 * first bounding rectangle; the height helper builds on that and falls back to 0.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.graphics.Rect
import android.os.Build
import android.view.Window

/**
 * 当前界面刘海区域的第一个矩形，没有刘海时返回 null
 * @see android.view.DisplayCutout
 */
fun Window.getDisplayCutoutRect(): Rect? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val cutout = decorView.rootWindowInsets?.displayCutout
        if (cutout != null) {
            return if (cutout.boundingRects.isEmpty()) {
                null
            } else {
                cutout.boundingRects[0]
            }
        }
    }
    return null
}

/**
 * 当前界面刘海区域的高度
 * @see android.view.DisplayCutout
 */
fun Window.getCutoutHeight(): Int {
    // Only the first rectangle counts, so no cutout or a pre-P device gives 0.
    return getDisplayCutoutRect()?.height() ?: 0
}
