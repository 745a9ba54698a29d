/*
 * Launches another app by package name in a new task, showing a toast if starting it throws.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.Context
import android.content.Intent

fun Context.openApp(packageName: String) {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    // A null launch intent skips the launch without any message.
    launchIntent?.let {
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(launchIntent)
        } catch (ex: Exception) {
            toast("启动失败")
        }
    }
}
